<?xml version="1.0" encoding="UTF-8"?>
<!-- The XForms editor's application file: the editor (XPad, showing the form "xpad" of
     elrobex.forms.xml) and the document type it opens (xhtml). -->
<application xmlns="http://www.elrobex.org/ApplicationSchema" name="XForm Editor">
  <editor id="xpad" class="org.elrobex.gui.app.XPad" form="xpad" zoom="off" window.title="XForm Editor - %f"/>
  <type id="xform" editor="xpad" extensions="xhtml">
    <frame width="640" height="600"/>
  </type>
</application>
