/*
 * Builds and runs a Swing dialog that creates or edits a datafield (or a property that wraps one):
 * its name, description, propagation choice, type and initial value, plus the list of allowed
 * values for the two enumeration types. createPanelGeneral lays out the fixed fields and a type
 * area (panelType). An item listener on the type combo rebuilds that area, using createPanelString
 * for plain and document types and createPanelEnum for the enumeration types. Each rebuild
 * replaces the shared jComponentInitValue with either a text field or a combo box, so the getters,
 * setters and enumeration-edit methods must run against whichever widget is current. setData fills
 * the dialog from a Property or Datafield, and the check methods and firstMissingField validate
 * the entered name and values.
 */
package org.objectweb.proed.chi.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.actions.DatafieldEnumValueAction;
import org.objectweb.proed.chi.UtilComponent;
import org.objectweb.proed.chi.components.Buttons;
import org.objectweb.proed.chi.components.ProEdCursor;
import org.objectweb.proed.chi.components.ProEdDutyLabel;
import org.objectweb.proed.chi.components.ProEdJCheckBox;
import org.objectweb.proed.chi.components.ProEdJComboBox;
import org.objectweb.proed.chi.components.ProEdJLabel;
import org.objectweb.proed.chi.components.ProEdJList;
import org.objectweb.proed.chi.components.ProEdJListModel;
import org.objectweb.proed.chi.components.ProEdJScrollPane;
import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.chi.components.ProEdTextField;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.Datafield;
import org.objectweb.proed.graphModel.Property;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * Dialog to create a new datafield.
 * <p>
 */
public class DatafieldDialog extends DialogDyn {

    private static final long serialVersionUID = -8236914546366480665L;
    /**
     * Set only by setData; createPanelEnum reads it when the dialog is not new, to decide whether
     * the edit and delete buttons start enabled.
     */
    private Datafield datafield;

    private static final String CSTE_GENERAL = "General";
    /**
     * Extra blank choice appended to the initial-value combo so that no value can be chosen;
     * getInitValue maps a selected blank to null.
     */
    private static final String EMPTY_VALUE = "";

    private ProEdTextField jTextFieldName;
    /**
     * Holds a ProEdTextField for the String and Document types and a ProEdJComboBox for the
     * enumeration types, and is replaced every time the type panel is rebuilt, so callers must not
     * keep a reference across type changes.
     */
    private JComponent jComponentInitValue;
    private ProEdJComboBox jComboBoxType;
    /**
     * Titled BorderLayout container: panelTypeChoice (the type combo) sits NORTH, and the
     * type-specific panel sits CENTER for enumerations or SOUTH for the string-like types.
     */
    private ProEdPanel panelType;
    private ProEdPanel panelTypeChoice;
    private ProEdJList listEnumValues;
    private ProEdJScrollPane jScrollPane;
    private ProEdJLabel jLabelInitValue;
    private JButton buttonEdit;
    private JButton buttonDelete;
    private ProEdJLabel labelDescription;
    private ProEdTextField textFieldDescription;
    private ProEdJLabel jLabelPropagation;
    private ProEdJCheckBox jCheckboxPropagated;
    private ProEdJCheckBox jCheckboxNotPropagated;
    private ProEdPanel panelCheckPropagation;

    //allow you to propagate a property
    private boolean isProperty = false;
    /**
     * Root of the general tab; the enabled=false constructor disables it recursively to give a
     * read-only view.
     */
    private ProEdPanel general;

    /**
     * @param isNewDatafield <b>true</b> if you create a new data field.
     * @param owner          The main dialog of the application.
     * @param enabled        If true the dialog is in edit mode else in not edit mode.
     * @throws HeadlessException Error in awt
     */
    public DatafieldDialog(boolean isNewDatafield, MainFrame owner, boolean enabled) throws HeadlessException {
        // Delegates with isProperty false, so the propagation check boxes follow that setting,
        // then disables the whole built panel when not in edit mode.
        this(owner, isNewDatafield, false);
        if (!enabled) UtilComponent.recursiveEnabled(general, enabled);
    }

    /**
     * @param isNewDatafield <b>true</b> if you create a new data field.
     * @param owner          The main dialog of the application.
     * @throws HeadlessException Error in awt
     */
    public DatafieldDialog(boolean isNewDatafield, MainFrame owner) throws HeadlessException {
        this(owner, isNewDatafield, false);
    }

    /**
     * Constructor.
     *
     * @param owner     The main dialog of the application.
     * @param isNewDF   <b>true</b> if you create a new datafield.
     * @param isProperty <b>true</b> if the propagation choice is enabled.
     * @throws HeadlessException
     */
    public DatafieldDialog(MainFrame owner, boolean isNewDF, boolean isProperty) throws HeadlessException {
        super("Datafield", owner, isNewDF);
        // Must be stored before createPanelGeneral runs, because that method reads isProperty when
        // it sets up the propagation check boxes and the initial-value panel.
        this.isProperty = isProperty;
        try {
            // The tab title key is the action name, then ".General.Text"; the same prefix is used
            // for every label key in createPanelGeneral.
            addComponent(PropertiesManager.getProperty(getAction() + "." + CSTE_GENERAL + ".Text"), createPanelGeneral());

            // Packing sizes the dialog from the built panel, which is why the window can only be
            // centred after it.
            pack();
            setLocation(getLocationCenter());
            jTextFieldName.requestFocus(); // at the launch of the dialog
            // focus is present on the text box name

        } catch (Exception e) {
            // Any failure while building is only logged, so the dialog can still be shown with a
            // partly built panel.
            Trace.error(DatafieldDialog.class, "DatafieldDialog()", e.getMessage());
        }
    }

    /**
     * Generates the general panel.
     * <p>
     * <ul>
     * <li>The name of the datafield
     * <li>The type of the datafield
     * <li>The initial value of the datafield
     * </ul>
     *
     * @return The general panel for the dialog.
     */
    public JComponent createPanelGeneral() {
        // Tokens from the ".Field" property are used by position: 0 name, 1 type, 2 initial value,
        // 3 description, 4 propagation. A property with fewer than five tokens throws an index
        // exception, which is logged by the catch below.
        String[] fields = Utils.tokenize(PropertiesManager.getProperty(getAction() + "." + CSTE_GENERAL + ".Field"), " ");
        general = new ProEdPanel();
        try {
            general.setLayout(new GridBagLayout());
            general.setPreferredSize(new Dimension(400, 300));

            ProEdDutyLabel jLabelName = new ProEdDutyLabel(PropertiesManager
                    .getProperty(getAction() + "." + CSTE_GENERAL + "." + fields[0] + ".Text") + " :");
            // The true flag marks the name as the required ("duty") field that checkFields and
            // firstMissingField test through isDuty.
            jTextFieldName = new ProEdTextField(true, PropertiesManager.getProperty(getAction() + "." + CSTE_GENERAL
                    + "." + fields[0] + ".Text"));

            jLabelInitValue = new ProEdJLabel(PropertiesManager
                    .getProperty(getAction() + "." + CSTE_GENERAL + "." + fields[2] + ".Text") + " :");
            jComponentInitValue = new ProEdTextField(false, PropertiesManager.getProperty(getAction() + "."
                    + CSTE_GENERAL + "." + fields[2] + ".Text"));

            labelDescription = new ProEdJLabel(PropertiesManager.getProperty(getAction() + "." + CSTE_GENERAL + "."
                    + fields[3] + ".Text") + " :");
            textFieldDescription = new ProEdTextField();


            String propagation = fields[4];

            // The propagation entry has its own ".Field" list, whose first two tokens label the
            // propagated and not-propagated check boxes.
            String[] fieldsPropagation = Utils.tokenize(PropertiesManager.getProperty(getAction() + "." + CSTE_GENERAL
                                                                + "." + propagation + ".Field"), " ");
            jLabelPropagation = new ProEdJLabel(PropertiesManager.getProperty(getAction() + "." + CSTE_GENERAL + "."
                    + propagation + ".Text") + " :");
            // The ButtonGroup makes the two check boxes mutually exclusive, so isPropagated can
            // read the first box alone.
            ButtonGroup groupCheckBox = new ButtonGroup();
            panelCheckPropagation = new ProEdPanel(new GridLayout());
            jCheckboxPropagated = new ProEdJCheckBox(fieldsPropagation[0]);
            groupCheckBox.add(jCheckboxPropagated);
            panelCheckPropagation.add(jCheckboxPropagated);
            jCheckboxNotPropagated = new ProEdJCheckBox(fieldsPropagation[1]);
            groupCheckBox.add(jCheckboxNotPropagated);
            panelCheckPropagation.add(jCheckboxNotPropagated);

            // New datafields default to propagated; setData overrides this from a Property.
            jCheckboxPropagated.setSelected(true);


            // Grid rows: 0 holds the name, 1 the description, 2 the propagation choice, and 3 the
            // type panel spanning both columns.
            GridBagConstraints gridBagConstraints = UtilComponent.componentAlignment(0, 0,
                    GridBagConstraints.NORTHEAST, 5, 5, 0, 5, 0, 0);
            general.add(jLabelName, gridBagConstraints);// name
            gridBagConstraints = UtilComponent.componentAlignment(1, 0,
                    GridBagConstraints.NORTHWEST, 5, 25, 0, 0, 1, 0);
            general.add(jTextFieldName, gridBagConstraints);


            gridBagConstraints = UtilComponent.componentAlignment(0, 1,
                    GridBagConstraints.NORTHWEST, 5, 5, 0, 0, 0, 0);
            general.add(labelDescription, gridBagConstraints);

            gridBagConstraints = UtilComponent.componentAlignment(1, 1,
                    GridBagConstraints.NORTHWEST, 5, 25, 0, 0, 1, 0);
            general.add(textFieldDescription, gridBagConstraints);// description

            gridBagConstraints = UtilComponent.componentAlignment(0, 2,
                    GridBagConstraints.NORTHWEST, 5, 5, 0, 0, 0, 0);
            general.add(jLabelPropagation, gridBagConstraints);

            gridBagConstraints = UtilComponent.componentAlignment(1, 2,
                    GridBagConstraints.NORTHWEST, 5, 25, 0, 0, 1, 0);
            general.add(panelCheckPropagation, gridBagConstraints);

            // Whether the propagation choice can be used depends on isProperty, applied through
            // UtilComponent.
            UtilComponent.recursiveEnabled(panelCheckPropagation, isProperty, true);


            panelType = new ProEdPanel();
            panelType.setBorder(BorderFactory.createTitledBorder((PropertiesManager.getProperty(getAction() + "."
                    + CSTE_GENERAL + "." + fields[1] + ".Text"))));

            panelTypeChoice = new ProEdPanel();
            panelTypeChoice.setLayout(new GridBagLayout());

            String[] listTypes = Utils.tokenize(PropertiesManager.getProperty(getAction() + "." + CSTE_GENERAL + "."
                    + fields[1] + ".Choice"), " ");

            // The last token of the ".Choice" list is not turned into a combo item; for example,
            // five tokens give four types built from the first four. Later code assumes item
            // indexes 0 to 3 mean String, StatEnum, DynEnum and Document, matching getDatafieldType.
            int NUM_OF_TYPE = listTypes.length - 1;
            String[] types = new String[NUM_OF_TYPE];

            for (int i = 0; i < NUM_OF_TYPE; i++) {
                // Each type token is itself a key prefix whose ".Text" property is the label shown
                // in the combo.
                types[i] = PropertiesManager.getProperty(listTypes[i] + ".Text");
            }

            jComboBoxType = new ProEdJComboBox(types);
            jComboBoxType.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    // Items are compared by identity with the combo's own entries, so this relies
                    // on the selected object being the same instance as the item at that index.
                    if (jComboBoxType.getSelectedItem() == jComboBoxType.getItemAt(2)) {

                        // removeAll also removes panelTypeChoice, so the combo panel is re-added
                        // each time before the new type-specific panel is attached.
                        panelType.removeAll();
                        panelType.revalidate();

                        panelType.add(panelTypeChoice, BorderLayout.NORTH);
                        // Passing null gives an empty value list and an initial-value combo
                        // holding only the blank choice.
                        panelType.add(createPanelEnum(null), BorderLayout.CENTER);

                        panelType.revalidate();
                    } else if (jComboBoxType.getSelectedItem() == jComboBoxType.getItemAt(1)) {

                        panelType.removeAll();
                        panelType.revalidate();

                        panelType.add(panelTypeChoice, BorderLayout.NORTH);

                        panelType.add(createPanelEnum(null), BorderLayout.CENTER);

                        panelType.revalidate();
                    } else if (jComboBoxType.getSelectedItem() == jComboBoxType.getItemAt(0)
                            || jComboBoxType.getSelectedItem() == jComboBoxType.getItemAt(3)) {
                        panelType.removeAll();
                        panelType.revalidate();

                        panelType.add(panelTypeChoice, BorderLayout.NORTH);
                        // Document (index 3) gets a disabled initial-value field, while String
                        // (index 0) gets an editable one.
                        if (jComboBoxType.getSelectedItem() == jComboBoxType.getItemAt(3)) {
                            panelType.add(createPanelString(false), BorderLayout.SOUTH);
                        } else {
                            panelType.add(createPanelString(true), BorderLayout.SOUTH);
                        }
                        panelType.repaint();
                    }
                }
            });

            // The type can only be chosen for a new datafield; for an existing one it is shown but
            // fixed.
            jComboBoxType.setEnabled(isNew);
            panelType.setLayout(new BorderLayout());
            // Starts in the String layout, which matches the combo's default first item; no
            // listener event is needed for the initial state.
            panelType.add(createPanelString(true), BorderLayout.SOUTH);

            GridBagConstraints gridBagConstraint = UtilComponent.componentAlignment(0, 0,
                    GridBagConstraints.NORTHWEST, 5, 5, 10, 0, 1, 0);

            panelTypeChoice.add(jComboBoxType, gridBagConstraint);
            panelType.add(panelTypeChoice, BorderLayout.NORTH);

            gridBagConstraints = UtilComponent.componentAlignment(0, 3,
                    GridBagConstraints.NORTHWEST, 10, 5, 5, 0, 1, 1);
            gridBagConstraints.gridwidth = 2;
            general.add(panelType, gridBagConstraints);
        } catch (Exception e) {
            e.printStackTrace();
            Trace.error(DatafieldDialog.class, "createPanelGeneral()", e.getMessage());
        }

        // The panel is wrapped without a border so that it scrolls if the dialog is made smaller
        // than 400x300.
        ProEdJScrollPane jScrollPaneGeneral = new ProEdJScrollPane(general);
        jScrollPaneGeneral.setBorder(BorderFactory.createEmptyBorder());

        return jScrollPaneGeneral;
    }

    /**
     * Creates the possible values for the list datafield
     * <p>
     * You can create it dynamically and statically, so a panel must be adapted
     * for each case.
     *
     * @param data The list of the possible value.
     * @return The panel of the possible values.
     */
    private ProEdPanel createPanelEnum(String[] data) {
        ProEdPanel panelTypeEnum = new ProEdPanel();
        ProEdJListModel model;
        try {
            BorderLayout borderLayout = new BorderLayout();
            borderLayout.setHgap(5);
            borderLayout.setVgap(5);
            panelTypeEnum.setLayout(borderLayout);
            // With data, the list shows the given values and the initial-value combo gets the same
            // values plus a trailing blank; for example, {"a","b"} gives a combo of {"a","b",""}.
            if (data != null) {
                model = new ProEdJListModel(data);
                String[] dat = new String[data.length + 1];
                System.arraycopy(data, 0, dat, 0, data.length);
                dat[data.length] = EMPTY_VALUE;
                // Replacing the shared field here means createInitValuePanel below lays out this
                // combo rather than any earlier text field.
                jComponentInitValue = new ProEdJComboBox(dat);
            } else {
                Vector dat = new Vector();
                model = new ProEdJListModel(dat);
                dat.add(EMPTY_VALUE);
                jComponentInitValue = new ProEdJComboBox(dat);
            }
            
            listEnumValues = new ProEdJList(model);
            jScrollPane = new ProEdJScrollPane(listEnumValues);
            panelTypeEnum.add(jScrollPane, BorderLayout.CENTER);

        
            ProEdPanel panelButtons = new ProEdPanel();
            panelButtons.setLayout(new BoxLayout(panelButtons,
                    BoxLayout.Y_AXIS));
            // Buttons are stacked vertically with 5-pixel rigid gaps between them.
            panelButtons.setBackground((new Utils()).getColor());
            Buttons myButtons = new Buttons();

            JButton buttonNew = myButtons.createButtonAdd();
            buttonNew.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {

                    // The value dialog calls back into this dialog through
                    // DatafieldEnumValueAction, which receives both this dialog and the list.
                    DatafieldEnumValueDialog devd = new DatafieldEnumValueDialog(owner, true);
                    devd.getButtonValidate().addActionListener(
                            new DatafieldEnumValueAction(DatafieldDialog.this, devd, listEnumValues, DatafieldEnumValueAction.ADD));
                    devd.setVisible(true);
                }
            });

            buttonEdit = myButtons.createButtonEdit();
            buttonDelete = myButtons.createButtonDelete();

            panelButtons.add(buttonNew);

            panelButtons.add(Box.createRigidArea(new Dimension(0, 5)));
            panelButtons.add(buttonEdit);
            buttonEdit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // The edit dialog only opens when a value is selected; without one, clicking
                    // does nothing.
                    if (listEnumValues.getSelectedValue() != null) {

                        DatafieldEnumValueDialog devd = new DatafieldEnumValueDialog(owner, false, listEnumValues
                                .getSelectedValue());
                        devd.getButtonValidate().addActionListener(
                                new DatafieldEnumValueAction(DatafieldDialog.this, devd, listEnumValues, DatafieldEnumValueAction.EDIT));
                        devd.setVisible(true);
                    }
                }
            });

            panelButtons.add(Box.createRigidArea(new Dimension(0, 5)));
            panelButtons.add(buttonDelete);
            buttonDelete.addActionListener(new DatafieldEnumValueAction(DatafieldDialog.this, listEnumValues, DatafieldEnumValueAction.DELETE));
            panelButtons.add(Box.createRigidArea(new Dimension(0, 5)));

            panelTypeEnum.add(panelButtons, BorderLayout.EAST);

            ProEdPanel panelInitValue = createInitValuePanel();

            panelTypeEnum.add(panelInitValue, BorderLayout.SOUTH);

            // A new datafield starts with an empty list, so edit and delete begin disabled; an
            // existing one enables them only if it stored at least one enumeration value.
            if (isNew) {
                buttonDelete.setEnabled(false);
                buttonEdit.setEnabled(false);
            } else if (datafield.getEnumerationValues() == null || datafield.getEnumerationValues().length == 0) {
                buttonDelete.setEnabled(false);
                buttonEdit.setEnabled(false);
            } else {
                buttonDelete.setEnabled(true);
                buttonEdit.setEnabled(true);
            }

            ( (ProEdJListModel) listEnumValues.getModel())
                    .addListDataListener(new ListDataListener() {
                        public void contentsChanged(ListDataEvent e) {
                        }

                        public void intervalAdded(ListDataEvent e) {
                            buttonDelete.setEnabled(true);
                            buttonEdit.setEnabled(true);
                        }

                        public void intervalRemoved(ListDataEvent e) {
                            if ( ( (ProEdJListModel) listEnumValues.getModel()).getSize() == 0) {
                                buttonDelete.setEnabled(false);
                                buttonEdit.setEnabled(false);
                            }
                        }
                    });
        } catch (RuntimeException e) {
            e.printStackTrace();
            Trace.error(DatafieldDialog.class, "createPanelEnum(data)", e.getMessage());
        }

        // On a runtime failure the partly built panel is still returned, after the error is
        // logged.
        return panelTypeEnum;
    }

    /**
     * Creates the panel of initial value.
     *
     * @return The panel of initial value.
     */
    private ProEdPanel createInitValuePanel() {
        // Puts the current jComponentInitValue next to its label, so callers must assign that
        // field before calling.
        ProEdPanel panelInitValue = new ProEdPanel();
        try {
            panelInitValue.setLayout(new GridBagLayout());
            GridBagConstraints gridBagConstraints = UtilComponent.componentAlignment(0, 0,
                    GridBagConstraints.NORTHEAST, 5, 5, 0, 5, 0, 0);
            panelInitValue.add(jLabelInitValue, gridBagConstraints);
            gridBagConstraints = UtilComponent.componentAlignment(1, 0,
                    GridBagConstraints.NORTHWEST, 5, 25, 0, 0, 1, 0);
            panelInitValue.add(jComponentInitValue, gridBagConstraints);
        } catch (RuntimeException e) {
            Trace.error(DatafieldDialog.class, "createInitValuePanel()", e.getMessage());
        }
        return panelInitValue;
    }

    /**
     * Creates the initial panel value.
     *
     * @param isEnabled Means if the panel is enabled or not.
     * @return The panel of the initial data field value.
     */
    private ProEdPanel createPanelString(boolean isEnabled) {

        // The new text field reuses the label's text, which already ends in " :".
        jComponentInitValue = new ProEdTextField(false, jLabelInitValue.getText());
        ProEdPanel panelInitValuePropagation = createInitValuePanel();
        // Whether the panel is enabled depends on both isProperty and the type; the field's own
        // enabled state is then forced to isEnabled on the next line.
        UtilComponent.recursiveEnabled(panelInitValuePropagation, isProperty, isEnabled);
        jComponentInitValue.setEnabled(isEnabled);

        return panelInitValuePropagation;
    }

    /**
     * Get the name of the data field.
     *
     * @return the name of the data field.
     */
    public String getName() {
        return jTextFieldName.getText();
    }

    /**
     * Get the data field type.
     *
     * @return the data field type.
     */
    public String getDatafieldType() {
        // Maps the combo position back to the type code stored in the model; any selection outside
        // indexes 0 to 3 yields null.
        if (jComboBoxType.getSelectedItem().equals(jComboBoxType.getItemAt(0))) {
            return "String";
        } else if (jComboBoxType.getSelectedItem().equals(jComboBoxType.getItemAt(1))) {
            return "StatEnum";
        } else if (jComboBoxType.getSelectedItem().equals(jComboBoxType.getItemAt(2))) {
            return "DynEnum";
        } else if (jComboBoxType.getSelectedItem().equals(jComboBoxType.getItemAt(3))) {
            return "Document";
        }
        return null;
    }

    /**
     * Get the data field initial value.
     *
     * @return the data field initial value.
     */
    public String getInitValue() {
        // Three outcomes: a text field returns its text; a combo with nothing selected returns "";
        // a combo with the blank choice selected returns null; otherwise the selected item's
        // string.
        if ( (jComponentInitValue instanceof ProEdJComboBox)
                && ( (ProEdJComboBox) jComponentInitValue).getSelectedItem() == null) return EMPTY_VALUE;

        return (jComponentInitValue instanceof ProEdTextField) ? ( (ProEdTextField) jComponentInitValue).getText() : ( ( (ProEdJComboBox) jComponentInitValue).getSelectedItem()
                .equals(EMPTY_VALUE)) ? null : ( (ProEdJComboBox) jComponentInitValue).getSelectedItem().toString();
    }

    /**
     * Sets the name of the data field.
     *
     * @param name the new name of the data field.
     */
    public void setName(String name) {
        jTextFieldName.setText(name);
    }

    /**
     * Sets the type of the data field.
     *
     * @param type The new type of the data field (string, static enum,
     *             dynamic enum, document).
     */
    public void setType(String type) {
        try {

            // Selecting by the raw type code only matches if the combo holds that string; the
            // index-based selection below handles the codes String, StatEnum, DynEnum and
            // Document.
            jComboBoxType.setSelectedItem(type);
        } catch (RuntimeException e) {
            Trace.error(DatafieldDialog.class, "setType()", e.getMessage());
        }
        if (type == "String") jComboBoxType.setSelectedIndex(0);
        else if (type == "StatEnum") jComboBoxType.setSelectedIndex(1);
        else if (type == "DynEnum") jComboBoxType.setSelectedIndex(2);
        else if (type == "Document") jComboBoxType.setSelectedIndex(3);
    }

    /**
     * Sets the initial value of the data field.
     *
     * @param initValue The new initial value of the data field.
     */
    public void setInitValue(String initValue) {
        try {
            // Goes to whichever widget the current type panel installed; with any other component
            // type the value is silently ignored.
            if (jComponentInitValue instanceof ProEdJComboBox) {
                ( (ProEdJComboBox) jComponentInitValue).setSelectedItem(initValue);
            } else if (jComponentInitValue instanceof ProEdTextField) {
                ( (ProEdTextField) jComponentInitValue).setText(initValue);
            }
        } catch (RuntimeException e) {
            Trace.error(DatafieldDialog.class, "setInitValue()", e.getMessage());
        }
    }

    public JComponent getJComponentInitValue() {
        return jComponentInitValue;
    }

    /**
     * Get the list possible value for the data field.
     *
     * @return The list possible value for the data field.
     */
    public ProEdJList getListEnumValues() {
        // Returns the list only while an enumeration type (index 1 or 2) is selected; for String
        // or Document it returns null even if a list was built earlier.
        if ( (jComboBoxType.getSelectedItem() != jComboBoxType.getItemAt(0))
                && (jComboBoxType.getSelectedItem() != jComboBoxType.getItemAt(3))) {
            return listEnumValues;
        }
        return null;
    }

    /**
     * Get the selected value in the data field.
     *
     * @return The selected value in the data field.
     */
    public String getSelectedEnumValue() {
        ProEdJList values = getListEnumValues();
        // Null both for non-enumeration types and when no list entry is selected.
        if (values != null) return (String) values.getSelectedValue();

        return null;
    }

    /**
     * Sets the list of possible value for the data field.
     *
     * @param listEnumValues The list of possible value for the data field.
     */
    public void setListEnumValues(String[] listEnumValues) {
        // Replaces only the field reference with a new list over a new model; no component is
        // added to a panel here.
        this.listEnumValues = new ProEdJList(new ProEdJListModel(listEnumValues));
    }

    /**
     * Get the description of the data field.
     *
     * @return The description of the data field.
     */
    public String getDescription() {
        // Blank or whitespace-only text yields null; otherwise the text is returned untrimmed.
        if ( ( textFieldDescription.getText() != null) && !( textFieldDescription.getText().trim()).equals(""))
        return textFieldDescription.getText();
        return null;

    }

    /**
     * Sets the description of the datafield.
     *
     * @param description The description.
     */
    public void setDescription(String description) {
        textFieldDescription.setText(description);
    }

    /**
     * False when the name contains a space character.
     */
    public boolean checkSpace() {
        boolean ok = true;
        try {
            if (jTextFieldName.getText() != null && jTextFieldName.getText().indexOf(' ') != -1) {
                ok = false;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return ok;
    }

    /**
     * False when the name contains the operator "&&"; checkOrOperator below does the same for
     * "||".
     */
    public boolean checkAndOperator() {
        boolean ok = true;
        try {
            if ( ( jTextFieldName.getText() != null)
                    && jTextFieldName.getText().indexOf("&&") != -1) {
            ok = false;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return ok;
    }

    public boolean checkOrOperator() {
        boolean ok = true;
        try {
            if ( ( jTextFieldName.getText() != null)
                    && jTextFieldName.getText().indexOf("||") != -1) ok = false;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return ok;
    }

    public boolean checkFields() {
        boolean ok = true;
        try {
            if ( ( jTextFieldName.getText() != null)
                    && !jTextFieldName.getText().trim().equals(jTextFieldName.getText())) {
            System.out.println();
            ok = false;
            }
            // The name must be required and non-empty; for StatEnum and DynEnum the list must also
            // hold at least one value and the initial value must be non-empty. For example, a
            // StatEnum with values {"a"} and the blank choice selected gives getInitValue null, so
            // ok is false.
            if (jTextFieldName.isDuty()
                    && (jTextFieldName.getText() != null && !(jTextFieldName.getText().equals("")))) {
                if (getDatafieldType().equalsIgnoreCase("StatEnum") || getDatafieldType().equalsIgnoreCase("DynEnum")) {
                    if (listEnumValues.getModel().getSize() != 0) {
                        String initValue = getInitValue();
                        if (initValue != null && initValue.length() > 0) ok = true;
                        else ok = false;
                    } else ok = false;
                } else ok = true;
            } else ok = false;
        } catch (RuntimeException e) {
            Trace.error(getClass(), "checkFields()", e.getMessage());
        }
        return ok;
    }

    /**
     * For the enumeration types this never returns "": with an empty list it names the missing
     * values, and otherwise it always names the initial value, without checking that value itself.
     * String and Document types with a named field return "".
     */
    public String firstMissingField() {
        if (jTextFieldName.isDuty() && jTextFieldName.getText().equals("")) return jTextFieldName.getName();
        if (getDatafieldType().equalsIgnoreCase("StatEnum") || getDatafieldType().equalsIgnoreCase("DynEnum")) {
            if (listEnumValues.getModel().getSize() == 0) return PropertiesManager.getProperty("EnumValueERROR");
            return PropertiesManager.getProperty("EnumInitValueERROR");
        } else {
            return "";
        }
    }

    /**
     * Opens a new-datafield dialog with no owner.
     */
    public static void main(String[] args) {
        DatafieldDialog test = new DatafieldDialog(true, null);
        test.setVisible(true);
    }

    public void actionCancel() {
        try {
            // Resets the cursor and the toolbar selection before the base class closes the dialog;
            // with a null owner this throws, and the exception is only logged.
            owner.setCursor(ProEdCursor.getDefaultCursor());
            // change the tool bar button to be on the cursor
            // if you want to leave property.
            owner.getUIControls().setSelectedToolbarItem("Cursor", true);
            super.actionCancel();
        } catch (RuntimeException e) {
            Trace.error(getClass(), "actionCancel()", e.getMessage());

        }
    }

    /**
     * Sets the data to be shown in this dialog.
     *
     * @param object the property or datafield instance representing this dialog.
     */
    public void setData(Object object) {
        try {
            // A Property supplies both its datafield and the propagation state; a bare Datafield
            // leaves the check boxes as they are.
            Datafield data = null;

            if ((object instanceof Property) && object != null) {
                Property currentProperty = (Property) object;
                data = currentProperty.getDatafield();
                if (currentProperty.isPropaged()) {
                    jCheckboxNotPropagated.setSelected(false);
                    jCheckboxPropagated.setSelected(true);
                } else {
                    jCheckboxPropagated.setSelected(false);
                    jCheckboxNotPropagated.setSelected(true);
                }
            }

            if ((object instanceof Datafield) && object != null) data = (Datafield) object;

            if (data != null) {
                // Stored before the panels are rebuilt, because createPanelEnum reads datafield to
                // set the button state.
                this.datafield = data;
                setName(data.getName());
                setType(data.getType());
                // The type panel is rebuilt here from the stored values, so the enumeration list
                // and initial-value combo hold the datafield's values rather than the empty ones a
                // type change would produce.
                if (data.getType().equals("StatEnum")) {
                    panelType.removeAll();
                    panelType.add(panelTypeChoice, BorderLayout.NORTH);
                    panelType.add(createPanelEnum(data.getEnumerationValues()), BorderLayout.CENTER);
                } else if (data.getType().equals("DynEnum")) {
                    panelType.removeAll();
                    panelType.add(panelTypeChoice, BorderLayout.NORTH);
                    panelType.add(createPanelEnum(data.getEnumerationValues()), BorderLayout.CENTER);
                } else if (data.getType().equals("String")) {
                    panelType.removeAll();
                    panelType.add(panelTypeChoice, BorderLayout.NORTH);
                    panelType.add(createPanelString(true), BorderLayout.SOUTH);
                } else if (data.getType().equals("Document")) {
                    panelType.removeAll();
                    panelType.add(panelTypeChoice, BorderLayout.NORTH);
                    panelType.add(createPanelString(false), BorderLayout.SOUTH);
                }
                // Must come after the rebuild, since each rebuild replaces jComponentInitValue and
                // a value set earlier would be lost.
                setInitValue(data.getInitialValue());
                if (data.getDescription() != null && !data.equals("")) setDescription(data.getDescription());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Trace.error(getClass(), "setData(datafield)", e.getMessage());
        }
    }

    /**
     * Adds a new enumeration value.
     *
     * @param newValue <b>String</b> The value to add in the list.
     */
    public void addNewEnumerationValue(String newValue) {
        // Adds the value to both the list and the initial-value combo; this assumes an enumeration
        // panel is active, otherwise the combo cast fails and the error is only logged.
        try {
            ( (ProEdJListModel) listEnumValues.getModel()).addElement(newValue);
            ( (ProEdJComboBox) jComponentInitValue).addItem(newValue);
            listEnumValues.updateUI();
        } catch (RuntimeException e) {
            Trace.error(getClass(), "addNewEnumerationValue(newValue)", e.getMessage());
        }
    }

    /**
     * Replaces the selected enumeration value.
     *
     * @param newValue <b>String</b> The new value to be in the list.
     */
    public void editEnumerationValue(String newValue) {
        try {
            // The old value is captured first so it can be removed from the combo after the list
            // entry has been overwritten.
            Object eltSelected = listEnumValues.getSelectedValue();
            ( (ProEdJListModel) listEnumValues.getModel()).setElementAt(newValue, listEnumValues.getSelectedIndex());
            ( (ProEdJComboBox) jComponentInitValue).removeItem(eltSelected);
            ( (ProEdJComboBox) jComponentInitValue).addItem(newValue);
            listEnumValues.updateUI();
        } catch (RuntimeException e) {
            Trace.error(getClass(), "editEnumerationValue(newValue)", e.getMessage());
        }
    }

    /**
     * Deletes the selected enumeration value.
     */
    public void deleteEnumerationValue() {
        try {
            ( (ProEdJComboBox) jComponentInitValue).removeItem(listEnumValues.getSelectedValue());
            ( (ProEdJListModel) listEnumValues.getModel()).removeElement(listEnumValues.getSelectedValue());
            listEnumValues.updateUI();
        } catch (RuntimeException e) {
            Trace.error(getClass(), "deleteEnumerationValue()", e.getMessage());
        }
    }

    /**
     * Is the datafield propagate or not.
     *
     * @return <B>True</b> if is propagated else <b>false</b>,
     */
    public boolean isPropagated() {
        // Because the two boxes share a ButtonGroup, the first box alone gives the answer.
        return jCheckboxPropagated.isSelected();
    }
}
