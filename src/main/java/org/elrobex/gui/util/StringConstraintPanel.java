/*
 * Builds a Swing form for entering constraints on a string-typed value, and converts the form to
 * and from an XPath boolean expression over the context node (.). The constructor lays out every
 * control on one GridBagLayout. It also queries, starting from the node, the xf:bind elements of
 * type string under /html/head's xf:model; these fill the two attribute combos, and
 * StringXpathTable records each one's path. getExpression reads every field and joins the
 * non-empty groups with "and". setExpression splits such a string on "(" and appends the recovered
 * values back into the fields, so both must keep the same text layout.
 */
package org.elrobex.gui.util;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.elrobex.xml.XMLUtil;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>Title: StringConstraintPanel</p>
 * <p>Description: Panel class for string constraints</p>
 */

public class StringConstraintPanel extends ConstraintPanel {
	
	//Constants
	public static final String NULL_ELEMENT = "";
	/**
	 * Codes returned by checkExpression: OK is 0, and each of the others reports which length
	 * check failed.
	 */
	public static final int OK = 0;
	public static final int LENGTH_LESS_NOT_INT = 21;
	public static final int LENGTH_GREATER_NOT_INT = 22;
	public static final int LENGTH_LIMITS_ERROR = 23;
	private final Node node;
	/**
	 * Choices shown by both attribute combos: NULL_ELEMENT first, then the short names of the
	 * other string binds, in the order select returns them.
	 */
	private List properties;
	/**
	 * Maps a short bind name to "//" plus its nodeset; it is filled once in the constructor and
	 * read by getExpression, directly and through StringToXPath.
	 */
	private Hashtable StringXpathTable = new Hashtable();

	//Components
	private JComboBox comboGreater;
	/**
	 * comboGreater and comboLess each offer "<" and "≤"; change() turns the selected item into the
	 * XPath operator written into the length terms.
	 */
	private JComboBox comboLess;
	/**
	 * Chooses whether every contains word is required ("All") or any one suffices ("One").
	 */
	private JComboBox comboContains;
	/**
	 * Picking a name here toggles it in textEquals, just as comboAttDiff does for textDiff.
	 */
	private JComboBox comboAttEquals;
	private JComboBox comboAttDiff;
	/**
	 * Length bounds are kept exactly as typed; only checkExpression verifies that they are
	 * integers.
	 */
	private JTextField textGreater;
	private JTextField textLess;
	/**
	 * Space-separated word lists; each word becomes one XPath term in its group.
	 */
	private JTextField textEquals;
	private JTextField textDiff;
	private JTextField textContains;
	private JTextField textNotContains;
	private JTextField textStart;
	private JTextField textNotStart;
	/**
	 * Extra characters for the allow or forbid rule, typed with no separator and appended after
	 * the checkbox sets.
	 */
	private JTextField textAllow;
	private JTextField textForbid;
	/**
	 * Exclusive modes: radioAll forbids the listed characters, and radioNone allows only the
	 * listed characters.
	 */
	private JRadioButton radioAll;
	private JRadioButton radioNone;
	private JCheckBox cbAllowUpper;
	private JCheckBox cbAllowLower;
	private JCheckBox cbAllowNumbers;
	private JCheckBox cbAllowSpaces;
	private JCheckBox cbAllowAccents;
	private JCheckBox cbForbidUpper;
	private JCheckBox cbForbidLower;
	private JCheckBox cbForbidNumbers;
	private JCheckBox cbForbidSpaces;
	private JCheckBox cbForbidAccents;


	// Constructor
	public StringConstraintPanel(Node node){
		this.node = node;
		// The node must be an attribute (Attr), or this cast throws before the try block. The
		// panel's id is the owner element's id attribute minus its first two characters, and it
		// appears in the labels and tooltips.
		String id = ((Attr)node).getOwnerElement().getAttribute("id").substring(2);
		try{
			this.setLayout(new GridBagLayout());
			// One GridBagConstraints object is reused for every component, and add copies its
			// current values. Each setting (gridwidth, ipadx, ipady, insets, anchor, fill)
			// therefore stays in force for later components until reassigned, which is why they
			// are reset over and over below.
			GridBagConstraints c = new GridBagConstraints();

			//Description panel
			JLabel labelDesc = new JLabel("Enter constraints on "+id+" of type string");
			c.gridx=0;
			c.gridy=0;
			c.gridwidth=9;
			c.insets.bottom=20;
			c.anchor=GridBagConstraints.CENTER;
			this.add(labelDesc,c);

			//Select the properties concerning string type
			properties = new ArrayList();
			// The blank first entry is the resting selection of both attribute combos; their
			// listeners ignore it and return to it after each add or delete.
			properties.add(NULL_ELEMENT);
			// Selects the string binds of the model, leaving out any whose id equals "b " followed
			// by id; with no matches the combos hold only the blank entry.
			Node[] nodes = XMLUtil.select(node, "/html/head/*[name()='xf:model']/*[name()='xf:bind' and @type='string' and @id!='b "+id+"']");
			String nodeset="";
			Element elem;
			for (int i=0;i<nodes.length;i++){
				elem = (Element) nodes[i];
				// Like the panel id, each bind id loses its first two characters; this short name
				// is both the combo entry and the table key.
				nodeset = elem.getAttribute("id").substring(2);
				properties.add(nodeset);
				// Maps the short name to "//" plus the bind's nodeset, e.g. nodeset "person/name"
				// becomes "//person/name". A later duplicate short name overwrites the earlier
				// path but still appears twice in the list.
				StringXpathTable.put(nodeset,"//"+elem.getAttribute("nodeset"));
			}

			//Construct list option
			List moreLessList = new ArrayList();
			// Both length combos offer these two items, and setExpression selects them back by
			// these same strings.
			moreLessList.add("<");
			moreLessList.add("\u2264");
			List contains = new ArrayList();
			// getExpression joins the contains terms with "and" when "All" is selected and with
			// "or" otherwise.
			contains.add("All");
			contains.add("One");

			//Length constraints panel
			textGreater = new JTextField();
			textGreater.setToolTipText("Enter a lower limit for the string's length.");
			// Row 1 holds textGreater, the operator sub-panel and textLess in columns 3 to 5, so
			// it reads as "min < length < max".
			c.gridx=3;
			c.gridy=1;
			c.ipadx=50;
			c.ipady=5;
			c.anchor=GridBagConstraints.EAST;
			c.insets.bottom=0;
			c.gridwidth=1;
			this.add(textGreater,c);

			// FlowLayout keeps the two combos and the word "length" together in one grid cell.
			JPanel subPanel = new JPanel();
			subPanel.setLayout(new java.awt.FlowLayout());
			comboGreater = new JComboBox(moreLessList.toArray());
			subPanel.add(comboGreater);
			subPanel.add(new JLabel("length"));
			comboLess = new JComboBox(moreLessList.toArray());
			subPanel.add(comboLess);
			c.gridx=4;
			c.ipadx=0;
			c.ipady=0;
			c.anchor=GridBagConstraints.CENTER;
			this.add(subPanel,c);
			
			textLess = new JTextField();
			textLess.setToolTipText("Enter an upper limit for the string's length.");
			c.gridx=5;
			c.ipadx=50;
			c.ipady=5;
			c.anchor=GridBagConstraints.WEST;
			this.add(textLess,c);


			//Containment constraints panel
			JLabel labelStart = new JLabel(id+" must start with:");
			// Rows 2 to 5 pair a label, with a right inset of 5, with a wide text field. ipadx 200
			// widens each field, and each following label sets ipadx and ipady back to 0.
			c.gridy=2;
            c.ipadx=0;
            c.ipady=0;
			c.gridx=1;
			c.anchor=GridBagConstraints.EAST;
            c.insets.right=5;
			this.add(labelStart,c);
            
			textStart = new JTextField();
			textStart.setToolTipText("<html>Enter a space separated list of strings.<br>"+id+" must start with one of these strings.");
			c.gridx=2;
			c.ipady=5;
			c.ipadx=200;
			c.gridwidth=2;
            c.insets.right = 0;
            c.anchor=GridBagConstraints.EAST;
			this.add(textStart,c);

			JLabel labelNotStart = new JLabel("must not start with:");
			c.gridx=5;
            c.gridwidth=1;
			c.ipady=0;
            c.ipadx=0;
			c.anchor=GridBagConstraints.EAST;
            c.insets.right=5;
			this.add(labelNotStart,c);

			textNotStart = new JTextField();
			textNotStart.setToolTipText("<html>Enter a space separated list of strings.<br>"+id+" must not start with any of those.");
			c.gridx=6;
            c.ipady=5;
            c.insets.right = 0;
			c.anchor=GridBagConstraints.WEST;
			c.ipadx=200;
            c.gridwidth=2;
			this.add(textNotStart,c);

			JLabel labelContains = new JLabel(id+" must contain:");
            c.gridwidth=1;
			c.gridy=3;
			c.ipady=0;
            c.ipadx=0;
			c.gridx=1;
            c.insets.right=5;
			c.anchor=GridBagConstraints.EAST;
			this.add(labelContains,c);

			textContains = new JTextField();
			textContains.setToolTipText("<html>Enter a space separated list of strings.<br>"+id+" must contain at least one or all of these strings depending<br>on the value of the combobox on the left.");
			c.gridx=3;
            c.gridwidth=2;
            c.ipady=5;
            c.ipadx=200;
			c.anchor=GridBagConstraints.WEST;
			this.add(textContains,c);
            
			// Sits in column 2, left of textContains in column 3, so the row reads "must contain
			// All/One: list".
			comboContains = new JComboBox(contains.toArray());
			comboContains.setToolTipText("Choose whether "+id+" must contain one or all the specified strings.");
			c.gridx=2;
            c.ipady=0;
            c.ipadx=0;
            c.gridwidth=1;
            c.insets.right=5;
            c.fill=GridBagConstraints.NONE;
            c.anchor=GridBagConstraints.EAST;
			this.add(comboContains,c);


			JLabel labelNotContains = new JLabel("must not contain:");
			c.gridx=5;
			this.add(labelNotContains,c);

			textNotContains = new JTextField();
			textNotContains.setToolTipText("<html>Enter a space separated list of strings.<br>"+id+" must not contain any of those.");
			c.ipady=5;
			c.gridx=6;
            c.insets.right = 0;
			c.gridwidth=2;
			c.anchor=GridBagConstraints.WEST;
            c.ipadx=200;
			this.add(textNotContains,c);

			JLabel labelEquals = new JLabel(id+" =");
			c.gridy=4;
			c.gridx=1;
            c.ipady=0;
            c.ipadx=0;
			c.gridwidth=1;
			c.anchor=GridBagConstraints.EAST;
            c.insets.right=5;
			this.add(labelEquals,c);

			textEquals = new JTextField();
			textEquals.setToolTipText("<html>Enter a space separated list of values.<br>"+id+" must be equals to at least one of these values.<br>You can add other string attributes using the combobox on the right.");
			c.gridx=2;
			c.ipady=5;
			c.gridwidth=2;
            c.ipadx=200;
            c.insets.right=0;
			c.anchor=GridBagConstraints.WEST;
			this.add(textEquals,c);

			JLabel labelAddEquals = new JLabel ("Add/delete attribute:");
            c.gridwidth=1;
            c.ipady=0;
            c.ipadx=0;
			c.gridx=4;
			c.anchor=GridBagConstraints.EAST;
            c.insets.right=5;
			this.add(labelAddEquals,c);
            
			// Both attribute combos are built from the same properties list but each gets its own
			// model, so a selection in one does not move the other.
			comboAttEquals = new JComboBox(properties.toArray());
			comboAttEquals.addItemListener(new ItemListener(){
				// Toggles the chosen short name in textEquals: appends it when absent, removes it
				// when present, then returns the combo to the blank entry.
				public void itemStateChanged(ItemEvent e){
					// A selection change fires DESELECTED for the old item and SELECTED for the
					// new one; acting on SELECTED alone makes one pick toggle once.
					if (e.getStateChange()== ItemEvent.DESELECTED)
						return;
					String text = textEquals.getText();
					String select = (String)comboAttEquals.getSelectedItem();
					// Ignoring the blank entry also keeps the reset at the end of this method from
					// triggering a second toggle.
					if (select.equals(NULL_ELEMENT))
						return;
					// Padding both sides with a space matches whole space-separated words only.
					// The leading pad cancels out, so begin is the word's index in text itself.
					// Example: text "a b c", select "b": " a b c " finds " b " at 2, so begin is 2
					// and end is 3.
					int begin = (" "+text+" ").indexOf(" "+select+" ");
					// end is the index just after the matched word; the removal cases below drop
					// one neighbouring space along with it.
					int end = begin+select.length();

					//I wanna add an attribute
					if (begin==-1){
						// An empty field gets the name alone; otherwise the name is appended after
						// one space, e.g. "a b" plus "c" gives "a b c".
						if (!text.equals(""))
							select = text+" "+select;
						textEquals.setText(select);
					}
					else {
						//I wanna delete the only attribute
						if (text.equals(select))
							textEquals.setText("");
						//I wanna delete the first of the more attributes
						else if (begin==0)
							textEquals.setText(text.substring(end+1,text.length()));
                    		//I wanna delete the last of the more attributes
						else if (end==text.length())
							textEquals.setText(text.substring(0,begin-1));
						//I want delete the middle attribute
						else
							textEquals.setText(text.substring(0,begin-1)+text.substring(end,text.length()));
					}
					// Worked removals on "a b c": "a" (begin 0) leaves "b c", "c" (end equals the
					// length) leaves "a b", and "b" joins "a" and " c" into "a c". Resetting to
					// the blank entry lets the same name be picked again to undo the change.
					comboAttEquals.setSelectedItem(NULL_ELEMENT);
				}
			});
			comboAttEquals.setToolTipText("Select an attribute to add or delete it from the list on the left.");
			c.gridx=5;
            // Negative horizontal padding and a negative right inset shrink the combo's cell below
            // its preferred width.
            c.ipadx=-20;
            c.insets.right=-10;
			c.anchor=GridBagConstraints.WEST;
			this.add(comboAttEquals,c);

			c.gridy=5;
			c.gridx=1;
            c.ipadx=0;
			c.anchor=GridBagConstraints.EAST;
            c.insets.right=5;
			JLabel labelDiff = new JLabel(id+" !=");
			this.add(labelDiff,c);
            
			textDiff = new JTextField();
			textDiff.setToolTipText("<html>Enter a space separated list of values.<br>"+id+" must be different from all of these values.<br>You can add other string attributes using the combobox on the right.");
			c.gridx=2;
			c.gridwidth=2;
            c.ipady=5;
			c.ipadx=200;
			c.anchor=GridBagConstraints.WEST;
            c.insets.right=0;
			this.add(textDiff,c);
			
			JLabel labelAddNotEquals = new JLabel ("Add/delete attribute:");
			c.gridwidth=1;
            c.gridx=4;
            c.ipadx=0;
            c.ipady=0;
			c.anchor=GridBagConstraints.EAST;
            c.insets.right=5;
            this.add(labelAddNotEquals,c);
            
			// Same toggle logic as comboAttEquals, applied to textDiff; a change to one listener
			// should be mirrored in the other.
			comboAttDiff = new JComboBox(properties.toArray());
			comboAttDiff.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					if (e.getStateChange()== ItemEvent.DESELECTED)
						return;
					String text = textDiff.getText();
					String select = (String)comboAttDiff.getSelectedItem();
					if (select.equals(NULL_ELEMENT))
						return;
					int begin = (" "+text+" ").indexOf(" "+select+" ");
					int end = begin+select.length();

					//I wanna add an attribute
					if (begin==-1){
						if (!text.equals(""))
							select = text+" "+select;
						textDiff.setText(select);
					}
					else {
						//I wanna delete the only attribute
						if (text.equals(select))
							textDiff.setText("");
						//I wanna delete the first of the more attributes
						else if (begin==0)
							textDiff.setText(text.substring(end+1,text.length()));
                    		//I wanna delete the last of the more attributes
						else if (end==text.length())
							textDiff.setText(text.substring(0,begin-1));
						//I want delete the middle attribute
						else
							textDiff.setText(text.substring(0,begin-1)+text.substring(end,text.length()));
					}
					comboAttDiff.setSelectedItem(NULL_ELEMENT);
				}
			});
			comboAttDiff.setToolTipText("Select an attribute to add or delete it from the list on the left.");
			c.gridx=5;
            c.anchor=GridBagConstraints.WEST;
            c.insets.right=0;
			c.ipadx=-20;
			this.add(comboAttDiff,c);
            
			//Character constraints panel
            ButtonGroup group = new ButtonGroup();

			//Allow all characters radio button
			radioAll = new JRadioButton("All characters allowed");
            radioAll.setToolTipText("<html>When this radio button is selected, any character is authorized.<br>You can forbid some sets of characters by checking the checkboxes on the right<br>or by typing them in the following input field.<br><br>Be careful not to use a forbidden character in another constraint.");
            // Enables the forbid checkboxes and textForbid while radioAll is selected, and
            // disables them when it is deselected. The listener uses fields created further down,
            // so it must not fire before they exist.
            radioAll.addItemListener(new ItemListener(){
                public void itemStateChanged(ItemEvent e){
                    if (e.getStateChange()== ItemEvent.DESELECTED){
                        cbForbidAccents.setEnabled(false);
                        cbForbidUpper.setEnabled(false);
                        cbForbidLower.setEnabled(false);
                        cbForbidNumbers.setEnabled(false);
                        cbForbidSpaces.setEnabled(false);
                        textForbid.setEnabled(false);
                    }
                    else if (e.getStateChange() == ItemEvent.SELECTED) {
                        cbForbidAccents.setEnabled(true);
                        cbForbidUpper.setEnabled(true);
                        cbForbidLower.setEnabled(true);
                        cbForbidNumbers.setEnabled(true);
                        cbForbidSpaces.setEnabled(true);
                        textForbid.setEnabled(true);
                    }
                }});
			// Shares a ButtonGroup with radioNone, so selecting one deselects the other, and both
			// listeners receive their events.
			group.add(radioAll);
			c.gridx=0;
			c.gridy=6;
            c.ipadx=0;
            this.add(radioAll,c);
            
			// Forbid checkboxes in the order lower, upper, numbers, spaces, accents, which is also
			// the order getExpression concatenates their sets.
			JPanel forbidSubPanel = new JPanel();
			forbidSubPanel.setLayout(new FlowLayout());
			JLabel labelForbid = new JLabel("Forbid:");
			forbidSubPanel.add(labelForbid);            
			cbForbidLower = new JCheckBox("Lower case");
            cbForbidLower.setToolTipText("Forbid lower case characters: a-z.");
			forbidSubPanel.add(cbForbidLower);
			cbForbidUpper = new JCheckBox("Upper case");
            cbForbidUpper.setToolTipText("Forbid upper case characters: A-Z.");
			forbidSubPanel.add(cbForbidUpper);
			cbForbidNumbers = new JCheckBox("Numbers");
            cbForbidNumbers.setToolTipText("Forbid number characters: 0-9.");
            forbidSubPanel.add(cbForbidNumbers);
			cbForbidSpaces = new JCheckBox("Spaces");
            cbForbidSpaces.setToolTipText("Forbid white space character.");
			forbidSubPanel.add(cbForbidSpaces);
			cbForbidAccents = new JCheckBox("Accents");
            cbForbidAccents.setToolTipText("Forbid accentuated characters: \ufffd,\ufffd,\ufffd,\ufffd,... and \ufffd.");
			forbidSubPanel.add(cbForbidAccents);
			c.gridx=1;
			c.gridwidth=4;
            c.anchor=GridBagConstraints.CENTER;
			this.add(forbidSubPanel,c);
			
			JLabel labelForbidOtherChars = new JLabel("other characters:");
			c.gridx=5;
            c.gridwidth=1;
            c.anchor=GridBagConstraints.EAST;
            c.insets.right=5;
			this.add(labelForbidOtherChars,c);

			textForbid = new JTextField();
			textForbid.setToolTipText("Enter a list of forbidden characters. No separator.");
			c.gridx=6;
			c.ipady=5;
            c.ipadx=150;
			c.insets.right=0;
			c.anchor=GridBagConstraints.WEST;
			this.add(textForbid,c);

			//Only allow some characters radio button
			radioNone = new JRadioButton("No character allowed");
            radioNone.setToolTipText("<html>When this radio button is selected, all characters are forbidden.<br>You can allow some sets of characters by checking the checkboxes on the right<br>or by typing them in the following input field.<br><br>Be careful not to use a forbidden character in another constraint.");
            // Mirror of the radioAll listener for the allow checkboxes and textAllow.
            radioNone.addItemListener(new ItemListener(){
                public void itemStateChanged(ItemEvent e){
                    if (e.getStateChange()== ItemEvent.DESELECTED){
                        cbAllowAccents.setEnabled(false);
                        cbAllowUpper.setEnabled(false);
                        cbAllowLower.setEnabled(false);
                        cbAllowNumbers.setEnabled(false);
                        cbAllowSpaces.setEnabled(false);
                        textAllow.setEnabled(false);
                    }
                    else if (e.getStateChange() == ItemEvent.SELECTED) {
                        cbAllowAccents.setEnabled(true);
                        cbAllowUpper.setEnabled(true);
                        cbAllowLower.setEnabled(true);
                        cbAllowNumbers.setEnabled(true);
                        cbAllowSpaces.setEnabled(true);
                        textAllow.setEnabled(true);
                    }
                }});
			group.add(radioNone);
			c.gridx=0;
            c.ipadx=0;
            c.ipady=0;
			c.gridy=7;
			this.add(radioNone,c);
            
			JPanel allowSubPanel = new JPanel();
			allowSubPanel.setLayout(new FlowLayout());
			JLabel labelAllow = new JLabel("Allow:");
			allowSubPanel.add(labelAllow);
            cbAllowLower = new JCheckBox("Lower case");
            cbAllowLower.setToolTipText("Allow lower case characters: a-z.");
			allowSubPanel.add(cbAllowLower);
			cbAllowUpper = new JCheckBox("Upper case");
            cbAllowUpper.setToolTipText("Allow upper case characters: A-Z.");
			allowSubPanel.add(cbAllowUpper);
			cbAllowNumbers = new JCheckBox("Numbers");
            cbAllowNumbers.setToolTipText("Allow number characters: 0-9.");
			allowSubPanel.add(cbAllowNumbers);
			cbAllowSpaces = new JCheckBox("Spaces");
            cbAllowSpaces.setToolTipText("Allow white space character.");
			allowSubPanel.add(cbAllowSpaces);
			cbAllowAccents = new JCheckBox("Accents");
            cbAllowAccents.setToolTipText("Allow accentuated characters: \ufffd,\ufffd,\ufffd,\ufffd,... and \ufffd.");
			allowSubPanel.add(cbAllowAccents);
			c.gridx=1;
			c.gridwidth=4;
            c.anchor=GridBagConstraints.CENTER;
			this.add(allowSubPanel,c);
			
			JLabel labelAllowOtherChars = new JLabel("other characters:");
			c.gridx=5;
            c.gridwidth=1;
            c.anchor=GridBagConstraints.EAST;
            c.insets.right=5;
			this.add(labelAllowOtherChars,c);
            
			textAllow = new JTextField();
			textAllow.setToolTipText("Enter a list of allowed characters. No separator.");
			c.gridx=6;
			c.insets.right=0;
			c.anchor=GridBagConstraints.WEST;
			c.ipady=5;
            c.ipadx=150;
            c.insets.right=0;
			this.add(textAllow,c);
            
            // Both buttons start unselected, with every control enabled. Clicking radioNone and
            // then radioAll, once all fields exist, leaves radioAll selected and the forbid
            // controls enabled. radioNone's DESELECTED event disables the allow controls; clicking
            // radioAll alone would leave them enabled.
            radioNone.doClick();
            radioAll.doClick();
		}
		catch (Exception e){e.printStackTrace();}
	}

	// Change a comboBox selected item into its real value
	public String change (String less){
		// Returns the XPath operator for a length combo item: "<" stays "<", "≤" becomes "<=", and
		// any other string yields an empty operator.
		if (less.equals("<"))
			return "<";
		else if (less.equals("\u2264"))
			return "<=";
		return "";
	}

	//Get the xpath expression
	public String getExpression(){
		// Starts empty. Each non-empty group either becomes the result or is appended after "and"
		// with no spaces, so the output is a conjunction of parenthesised groups.
		String result=NULL_ELEMENT;
		
		//Get the textfield's text
		String lengthGr = textGreater.getText();
		String lengthLe = textLess.getText();
		String isEq = textEquals.getText();
		String isDiff = textDiff.getText();
		String contains = textContains.getText();
		String doesNotContain = textNotContains.getText();
		String begin = textStart.getText();
		String notBegin = textNotStart.getText();
		String allow = this.textAllow.getText();
		String forbid = this.textForbid.getText();
		
		// Get if we accept all or one ot the string(s)
		String acceptMode;
		// Read before the try block; the contains group joins its terms with this operator.
		if (((String)comboContains.getSelectedItem()).equals("All"))
			acceptMode="and";
    	else
        	acceptMode="or";
		
		try {
			//String length greater than Xx
			String local = "(";
			// local holds just "(" between groups, so a length of 1 means no term has been added
			// yet. Lower limit example: "3" with "<" gives "(3<string-length(.))", i.e. length
			// greater than 3; "≤" gives "(3<=string-length(.))".
			if (!lengthGr.equals(NULL_ELEMENT)){
				result = local +lengthGr+change((String)comboGreater.getSelectedItem())+"string-length(.))";
				local = "(";
			}
			//String length smaller than Xx
			if (!lengthLe.equals(NULL_ELEMENT)){
				// Upper limit example: "10" with "≤" gives "(string-length(.)<=10)". With a lower
				// limit of 3, result becomes "(3<string-length(.))and(string-length(.)<=10)".
				String less = local+"string-length(.)"+change((String)comboLess.getSelectedItem())+lengthLe+")";
				if (result.equals(NULL_ELEMENT))
					result =less;
				else
					result += "and"+less;
				local="(";
			}
			
			//String begins with Xx1 OR begins with Xx2 OR ...
			if (!begin.equals(NULL_ELEMENT)){
				// Splits on whitespace, turns each word into a starts-with test and joins the
				// tests with "or". Example: "ab cd" gives
				// "((starts-with(.,'ab'))or(starts-with(.,'cd')))"; the outer parentheses are
				// local's initial "(" and the ")" added below.
				StringTokenizer st = new StringTokenizer(begin);
				String token;
				while (st.hasMoreTokens()){
					token = st.nextToken();
					// Skips the joiner before the first term, while local is still just "(".
					if (local.length()!=1)
                		local += "or";
					local +="(starts-with(.,'"+token+"'))";
				}
				if (local.length()!=1)
					local +=")";
				if (result.equals(NULL_ELEMENT))
					result = local;
				else
					result += "and"+local;
				// Reset for the next group; every group block ends this way, so each one starts
				// from "(".
				local = "(";
			}
			//String doesn't begin with Xx1 AND doesn't begin with Xx2 AND ...
			if (!notBegin.equals(NULL_ELEMENT)){
				// Every listed prefix must be absent, so the not(starts-with) terms are joined by
				// "and", e.g. "x y" gives
				// "((not(starts-with(.,'x')))and(not(starts-with(.,'y'))))".
				StringTokenizer token = new StringTokenizer(notBegin);
				String currItem;
				while (token.hasMoreTokens()){
					currItem = token.nextToken();
					if (local.length()!=1)
                		local += "and";
					local +="(not(starts-with(.,'"+currItem+"')))";
				}
				if (local.length()!=1)
					local +=")";
				if (result.equals(NULL_ELEMENT))
					result = local;
				else
					result += "and"+local;
				local = "(";
			}
			
			//String contains Xx1 X/OR contains Xx2 X/OR ...
			if (!contains.equals(NULL_ELEMENT)){
				// Joined with acceptMode: "All" requires every word and "One" any of them.
				// setExpression detects "One" by finding ")or" after a contains term.
				StringTokenizer token = new StringTokenizer(contains);
				String currItem;
				while (token.hasMoreTokens()){
					currItem = token.nextToken();
					if (local.length()!=1)
                		local += acceptMode;
					local +="(contains(.,'"+currItem+"'))";
				}
				if (local.length()!=1)
					local +=")";
				if (result.equals(NULL_ELEMENT))
					result = local;
				else
					result += "and"+local;
				local = "(";
			}
			
			//String doesn't contain Xx1 AND doesn't contain Xx2 AND ...
			if (!doesNotContain.equals(NULL_ELEMENT)){
				// Each word becomes a not(contains(...)) term, and the terms are joined by "and".
				StringTokenizer token = new StringTokenizer(doesNotContain);
				String currItem;
				while (token.hasMoreTokens()){
					currItem = token.nextToken();
					if (local.length()!=1)
                		local += "and";
					local +="(not(contains(.,'"+currItem+"')))";
				}
				if (local.length()!=1)
					local +=")";
				if (result.equals(NULL_ELEMENT))
					result = local;
				else
					result += "and"+local;
				local = "(";
			}
			
			//String strictly equals Xx1 OR strictly equals Xx2 OR ...
			if (!isEq.equals(NULL_ELEMENT)){
				// Values are alternatives joined by "or". A word that is a key of StringXpathTable
				// is compared, unquoted, with that bind's path; any other word becomes a quoted
				// literal. With "name" mapped to "//person/name", "x name" gives
				// "((.='x')or(.=//person/name))".
				StringTokenizer token = new StringTokenizer(isEq);
				String currItem;
                String currXpath;
				while (token.hasMoreTokens()){
					currItem = token.nextToken();
                    // The lookup only decides the branch; StringToXPath repeats it to obtain the
                    // path.
                    currXpath = (String)StringXpathTable.get(currItem);
					if (currXpath!=null){
                        if (local.length()!=1)
                    		local += "or";
    					local +="(.="+StringToXPath(currItem)+")";
                    }
                    else {
                        if (local.length()!=1)
                            local+="or";
                        local+= "(.='"+currItem+"')";
                    }
				}
				if (local.length()!=1)
					local +=")";
				if (result.equals(NULL_ELEMENT))
					result = local;
				else
					result += "and"+local;
				local = "(";
			}
			
			//String IS DIFFERENT from Xx1 AND from Xx2 AND ...
			if (!isDiff.equals(NULL_ELEMENT)){
				// Same split as the equals group, but each value must differ, so the terms use
				// "!=" and are joined by "and".
				StringTokenizer token = new StringTokenizer(isDiff);
				String currItem;
                String currXpath;
				while (token.hasMoreTokens()){
					currItem = token.nextToken();
                    currXpath = (String)StringXpathTable.get(currItem);
					if (currXpath!=null){
                        if (local.length()!=1)
                    		local += "and";
    					local +="(.!="+StringToXPath(currItem)+")";
                    }
                    else{
                        if (local.length()!=1)
                            local+="and";
                        local+="(.!='"+currItem+"')";
                    }
				}
				if (local.length()!=1)
					local +=")";
				if (result.equals(NULL_ELEMENT))
					result = local;
				else
					result += "and"+local;
			}

            // The character rule follows whichever radio button is selected. Sets are concatenated
            // in the fixed order lower, upper, digits, space plus tab, accents, then the free
            // text, and setExpression depends on that order.
            String chars = NULL_ELEMENT;
            if (radioAll.isSelected()){
                if (cbForbidLower.isSelected())
                    chars = "abcdefghijklmnopqrstuvwxyz";
                if (cbForbidUpper.isSelected())
                    chars += "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                if (cbForbidNumbers.isSelected())
                    chars += "0123456789";
                if (cbForbidSpaces.isSelected())
                    chars+= " \t";
                if (cbForbidAccents.isSelected())
                	chars+="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
                chars += forbid;
                // With nothing checked and an empty field, chars stays empty and no character rule
                // is added.
                if (chars.length()!=0){
                	// translate deletes every listed character, so an unchanged result means none
                	// was present. Forbidding digits and "#" gives
                	// "(translate(.,'0123456789#','')=.)".
                	local="(translate(.,'"+chars+"','')=.)"; 
    				if (result.equals(NULL_ELEMENT))
                    {
    					result = local;
                    }
    				else
                    {
    					result += "and"+local;
                    }
                }
            }
            else{
                if (cbAllowLower.isSelected())
                    chars = "abcdefghijklmnopqrstuvwxyz";
                if (cbAllowUpper.isSelected())
                    chars += "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                if (cbAllowNumbers.isSelected())
                    chars += "0123456789";
                if (cbAllowSpaces.isSelected())
                    chars+= " \t";
                if (cbAllowAccents.isSelected())
                	chars+="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
                chars += allow;
                if (chars.length()!=0){
                	// Here nothing may remain once the listed characters are removed, so the value
                	// may consist only of them, and an empty value also passes. Allowing lower
                	// case only gives "(translate(.,'abcdefghijklmnopqrstuvwxyz','')='')".
                	local="(translate(.,'"+chars+"','')='')"; 
    				if (result.equals(NULL_ELEMENT))
                    {
    					result = local;
                    }
    				else
                    {
    					result += "and"+local;
                    }
                }
            }
		}
		catch (Exception e){e.printStackTrace();}			
		// On an exception the trace is printed and the groups built so far are returned.
		return result;
	}

	//Fill the fields from an xpath expression
	public void setExpression(String exp){
        // An empty expression leaves the fields untouched. Otherwise parsed values are appended to
        // whatever the fields already hold, so a fresh load needs clear first.
        if (exp.equals(NULL_ELEMENT))
            return;
		try {
			// Parentheses are the delimiters and empty tokens are skipped, so each token is a
			// function name or the text between two "(". Example:
			// "((starts-with(.,'ab'))or(starts-with(.,'cd')))" yields "starts-with", ".,'ab'))or",
			// "starts-with", ".,'cd')))".
			StringTokenizer st = new StringTokenizer(exp,"(");
			String token;
            // Set by a "not" token and consumed by the next contains or starts-with token, which
            // routes its value to the negated field.
            String isNOT = NULL_ELEMENT;
			while (st.hasMoreTokens()){
				token = st.nextToken();
                if (token.equals("not")){
                    isNOT = "not";
                    continue;
                }
				//Exactly equals
				else if (token.indexOf(".=")!=-1){
					// Equals term, e.g. token ".='x')or": compWith is the text between ".=" and
					// the first ")", here "'x'".
					String toCompare = textEquals.getText();
					String compWith =token.substring(2,token.indexOf(")") );
                    String valCompWith;
                    // A value holding an [@id= filter is cut from six characters past where that
                    // filter begins to eight characters before its end. Any other value loses its
                    // first and last characters, the quotes of a literal.
                    if (compWith.indexOf("[@id=")!=-1)
                        valCompWith = compWith.substring(compWith.indexOf("[@id=")+6,compWith.length()-8);
                    else
                        valCompWith = compWith.substring(1,compWith.length()-1);
					if (toCompare.equals(NULL_ELEMENT))
						textEquals.setText(valCompWith);
					else
						textEquals.setText(toCompare+" "+valCompWith);
				}
				else if (token.indexOf(".!=")!=-1){
					// Same extraction for a "!=" term, skipping three characters instead of two;
					// the ".=" test above does not match ".!=".
					String toCompare = textDiff.getText();
					String compWith =token.substring(3,token.indexOf(")")  );
                    String valCompWith;
                    if (compWith.indexOf("[@id=")!=-1)
                        valCompWith = compWith.substring(compWith.indexOf("[@id=")+6,compWith.length()-8);
                    else
                        valCompWith = compWith.substring(1,compWith.length()-1);
					if (toCompare.equals(NULL_ELEMENT))
						textDiff.setText(valCompWith);
					else
						textDiff.setText(toCompare +" "+valCompWith);
				}
				//String length?
				else if (token.equals("string-length")){
					// Upper limit: for "(string-length(.)<=10)" the next token is ".)<=10)", so
					// "≤" is chosen and val runs from after "=" to the last ")", giving "10". With
					// "<", val starts after "<".
					token = st.nextToken();
					String val;
					if (token.indexOf("<=")!=-1){
						comboLess.setSelectedItem("\u2264");
						val = token.substring(token.indexOf("=")+1,token.lastIndexOf(")"));
					}
					else {
						comboLess.setSelectedItem("<");
						val = token.substring(token.indexOf("<")+1,token.lastIndexOf(")"));
					}
					this.textLess.setText(val);
				}
                //Must not contain
				else if (token.equals("contains") && isNOT.equals("not")){
					// Reached after a "not" token. The next token looks like ".,'x')))and":
					// skipping the three characters ".,'" and cutting at the last quote gives "x".
					String toCompare = textNotContains.getText();
					token = st.nextToken();
					String val = token.substring(3,token.lastIndexOf("'"));
					if (toCompare.equals(NULL_ELEMENT))
						textNotContains.setText(val);
					else
						textNotContains.setText(toCompare+" "+val);
                    // Clearing isNOT keeps the negation from carrying over to a later term.
                    isNOT = NULL_ELEMENT;
				}
				//Must contain
				else if (token.equals("contains")){
					String toCompare = textContains.getText();
					token = st.nextToken();
					// Any term followed by ")or" selects "One"; with "and" joins the combo keeps
					// its current item, which is "All" after clear.
					if (token.indexOf(")or")!=-1)
						comboContains.setSelectedItem("One");
					String val = token.substring(3,token.lastIndexOf("'"));
					if (toCompare.equals(NULL_ELEMENT))
						textContains.setText(val);
					else
						textContains.setText(toCompare+" "+val);
				}
				//Must start with
				else if (token.equals("starts-with") && isNOT.equals(NULL_ELEMENT)){
					// Without a preceding "not", this is a prefix that must match; the value is
					// extracted as for contains.
					String toCompare = textStart.getText();
					token = st.nextToken();
					String val = token.substring(3,token.lastIndexOf("'"));
					if (toCompare.equals(NULL_ELEMENT))
						textStart.setText(val);
					else
						textStart.setText(toCompare+" "+val);
				}
				//Must not start with
				else if (token.equals("starts-with")){
					String toCompare = textNotStart.getText();
                    
					token = st.nextToken();
					String val = token.substring(3,token.lastIndexOf("'"));
                    if (toCompare.equals(NULL_ELEMENT))
						textNotStart.setText(val);
					else
						textNotStart.setText(toCompare+" "+val);
                    // Clearing isNOT stops it from negating the next starts-with or contains term.
                    isNOT=NULL_ELEMENT;
				}
                //Allow/forbid characters
                else if (token.equals("translate")){
                    // Character rule. For token ".,'abc','')=.)" the last "=" is at index 11, so
                    // begin is characters 3 to 6, "abc", and end is the text between that "=" and
                    // the last ")", here ".".
                    token = st.nextToken();
                    String begin = token.substring(3,token.lastIndexOf("=")-5);
                    String end = token.substring(token.lastIndexOf("=")+1,token.lastIndexOf(")"));
                    //forbidden characters
                    if (end.equals(".")){
                        // end "." marks a forbid rule and "''" an allow rule. The click selects
                        // the matching radio button so that its controls are enabled before they
                        // are set.
                        radioAll.doClick();
                        String charLeft = begin;
                        // Each known set is found anywhere in the text but cut from the front,
                        // which matches the order getExpression writes them. Example
                        // "0123456789#": lower and upper are absent, the digits are cut, and "#"
                        // goes to textForbid.
                        if (charLeft.indexOf("abcdefghijklmnopqrstuvwxyz") !=-1){
                            cbForbidLower.setSelected(true);
                            charLeft = charLeft.substring(26);
                        }
                        if (charLeft.indexOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ") !=-1){
                            cbForbidUpper.setSelected(true);
                            charLeft = charLeft.substring(26);
                        }
                        if (charLeft.indexOf("0123456789") !=-1){
                            cbForbidNumbers.setSelected(true);
                            charLeft = charLeft.substring(10);
                        }
                        if (charLeft.indexOf(" \t") !=-1){
                            cbForbidSpaces.setSelected(true);
                            charLeft = charLeft.substring(2);
                        }
                        if (charLeft.indexOf("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd") !=-1){
                            cbForbidAccents.setSelected(true);
                            charLeft = charLeft.substring(17);
                        }
                        // Only characters left over after the known sets reach the free-text
                        // field.
                        if (!charLeft.equals(NULL_ELEMENT))
                            this.textForbid.setText(charLeft);
                    }
                    //allowed characters
                    else if (end.equals("''")){
                        // Same peeling for an allow rule, filling the allow checkboxes and
                        // textAllow.
                        radioNone.doClick();
                        String charLeft = begin;
                        if (charLeft.indexOf("abcdefghijklmnopqrstuvwxyz") !=-1){
                            cbAllowLower.setSelected(true);
                            charLeft = charLeft.substring(26);
                        }
                        if (charLeft.indexOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ") !=-1){
                            cbAllowUpper.setSelected(true);
                            charLeft = charLeft.substring(26);
                        }
                        if (charLeft.indexOf("0123456789") !=-1){
                            cbAllowNumbers.setSelected(true);
                            charLeft = charLeft.substring(10);
                        }
                        if (charLeft.indexOf(" \t") !=-1){
                            cbAllowSpaces.setSelected(true);
                            charLeft = charLeft.substring(2);
                        }
                        if (charLeft.indexOf("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd") !=-1){
                            cbAllowAccents.setSelected(true);
                            charLeft = charLeft.substring(17);
                        }
                        if (!charLeft.equals(NULL_ELEMENT))
                            this.textAllow.setText(charLeft);
                    }
                }
				else{
					//Lower length limit
					if (token.indexOf("<=")!=-1)
						comboGreater.setSelectedItem("\u2264");   
					else
						comboGreater.setSelectedItem("<");
					// Any other token is taken as a lower limit, e.g. "3<string-length" gives "3";
					// the operator depends on whether "<=" appears.
					this.textGreater.setText(token.substring(0, token.indexOf("<") ));
					// Skips the following ".))and" token, which holds the rest of the length term.
					st.nextToken();
				}
			}
		}
		catch (Exception e){e.printStackTrace();}

	}
	
	// Checks the correctness of the expression
	
	public int checkExpression(){
		// Returns the first failure among: lower limit not an integer, upper limit not an integer,
		// lower limit above upper. Empty fields skip their checks, so a panel with no limits
		// returns OK.
		String stringLess = textLess.getText();
		String stringGreater = textGreater.getText();
		try {
			if (!stringGreater.equals(NULL_ELEMENT))
				Integer.parseInt(textGreater.getText());
		}
		catch (NumberFormatException e){return LENGTH_GREATER_NOT_INT;}
		
		try {
			if (!stringLess.equals(NULL_ELEMENT))
				Integer.parseInt(textLess.getText());
		}
		catch (NumberFormatException e){return LENGTH_LESS_NOT_INT;}
		
		// Compared only when both are present; e.g. lower 20 and upper 10 gives
		// LENGTH_LIMITS_ERROR, while equal values pass this test.
		if (!stringGreater.equals(NULL_ELEMENT) && !stringLess.equals(NULL_ELEMENT))
		// a length contraint like ">20 and <10" is impossible
			if (Integer.parseInt(textGreater.getText())>Integer.parseInt(textLess.getText()))
				return LENGTH_LIMITS_ERROR;
		return OK;
	}
	
	//clear the panel
	public void clear (){
		// Restores the constructor's state: both operators "<", contains mode "All", every field
		// empty and every checkbox cleared.
		comboGreater.setSelectedItem("<");
		comboLess.setSelectedItem("<");
		comboContains.setSelectedItem("All");
		textGreater.setText(NULL_ELEMENT);
		textLess.setText(NULL_ELEMENT);
		textEquals.setText(NULL_ELEMENT);
		textDiff.setText(NULL_ELEMENT);
		textStart.setText(NULL_ELEMENT);
		textNotStart.setText(NULL_ELEMENT);
		textAllow.setText(NULL_ELEMENT);
		textForbid.setText(NULL_ELEMENT);
        textContains.setText(NULL_ELEMENT);
        textNotContains.setText(NULL_ELEMENT);
        cbAllowNumbers.setSelected(false);
        cbAllowLower.setSelected(false);
        cbAllowUpper.setSelected(false);
        cbAllowSpaces.setSelected(false);
        cbAllowAccents.setSelected(false);
        cbForbidNumbers.setSelected(false);
        cbForbidLower.setSelected(false);
        cbForbidUpper.setSelected(false);
        cbForbidSpaces.setSelected(false);
        cbForbidAccents.setSelected(false);
        // Selecting radioAll re-enables the forbid controls, and if radioNone was selected, its
        // DESELECTED event disables the allow controls.
        radioAll.doClick();
	}
	
	//Replace the item, a known attribute name, with its xpath
	public String StringToXPath(String item){
		// Walks every key and returns the mapped path for an exact match, the same value a direct
		// get gives; an item that is not a key comes back unchanged.
		Enumeration enumer = StringXpathTable.keys();
		while (enumer.hasMoreElements()){
			String key = (String)enumer.nextElement();
			if (item.equals(key))
				return (String)StringXpathTable.get(key);
		}
		return item;
	}
}
