/*
 * Builds a dialog that lists the datafields of a project's main workflow or of a subflow in a
 * single-selection table, with buttons to add, edit, delete and, for a project, open an XForm
 * editor. The constructor calls getDatafieldsPanel, which picks the workflow from the element's
 * type and gathers its datafields. That method turns the datafields into rows through
 * getDatafieldDataForTable and wires the buttons to the inner AddDatafieldAction and
 * DeleteDatafieldAction or to executeEditAction. Which buttons are enabled depends on the table's
 * row count (tracked by a model listener), the graph's enabled flag and the element's type. doOK
 * copies the column widths into a static array, so the next dialog opened starts with them.
 */
package org.objectweb.proed.chi.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.actions.EditXForm;
import org.objectweb.proed.actions.ValidateDatafield;
import org.objectweb.proed.chi.UtilComponent;
import org.objectweb.proed.chi.components.Buttons;
import org.objectweb.proed.chi.components.ProEdDialogOk;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.chi.components.ProEdJScrollPane;
import org.objectweb.proed.chi.components.ProEdJTable;
import org.objectweb.proed.chi.components.ProEdJTableRenderer;
import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.chi.components.ProEdTableModel;
import org.objectweb.proed.chi.graph.AbstractGraph;
import org.objectweb.proed.chi.graph.BlockActivityGraph;
import org.objectweb.proed.chi.graph.ProEdGraph;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.Datafield;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.Property;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * <p>
 * <i>Titre : ListDatafieldsDialog</i><br>
 * <i>Description : ListDatafieldsDialog</i>
 * </p>
 */
public class ListDatafieldsDialog extends ProEdDialogOk {
	/**
	 * Default ID
	 */
	private static final long serialVersionUID = -3862660241884422504L;

	/**
	 * name of the datafieldsdialog
	 */
	private static final String CSTE_DATAFIELDS = "Datafields";
	
	/**
	 * <p>
	 * <i>Titre : buttonNew </i><br>
	 * <i>Description : Button New</i>
	 * </p>
	 */
	private JButton buttonNew;

	/**
	 * Edits the selected datafield through executeEditAction, which a double click on a row also
	 * runs.
	 */
	private JButton buttonEdit;

	/**
	 * Deletes the selected row; it is disabled for a subflow and whenever the table is empty.
	 */
	private JButton buttonDelete;
	
	/**
	 * Created only when the element is a ProEdProject and null otherwise, so every use checks it
	 * for null first.
	 */
	private JButton buttonCreateXForm;
	/**
	 * <p>
	 * <i>Titre : FieldsDatafields </i><br>
	 * <i>Description : Column titles of the datafields table</i>
	 * </p>
	 */
	private String[] fieldsDatafields;

	/**
	 * <p>
	 * <i>Titre : current process </i><br>
	 * <i>Description :</i>current process
	 * </p>
	 */
	private WorkflowProcess workflow;
	/**
	 * <p>
	 * <i>Titre : tableFieldsDatafields </i><br>
	 * <i>Description : table of datafields </i>
	 * </p>
	 */
	private ProEdJTable tableFieldsDatafields = null;

	/**
	 * <p>
	 * <i>Titre : datafieldDialog </i>
	 * </p>
	 */
	private ListDatafieldsDialog datafieldDialog;
	
	/**
	 * AddDatafieldAction passes EDIT to DatafieldDialog, and executeEditAction passes !EDIT.
	 */
	public static final boolean EDIT = true;

	/**
	 * dimension constants X
	 */
	private static final int CSTE_DIMX_JSCROLLPANE = 300;

	/**
	 * dimension constants Y
	 */
	private static final int CSTE_DIMY_JSCROLLPANE = 100;

	/**
	 * Horizontal Gap constants
	 */
	private static final int CSTE_HGAP = 10;

	/**
	 * <p>
	 * <i>Titre : dialogParent </i><br>
	 * <i>Description : Parent dialog </i>
	 * </p>
	 */
	private JDialog dialogParent;

	/**
	 * Owner Frame
	 */
	private MainFrame owner;

	/**
	 * The ProEdProject or Subflow whose datafields are shown; getDatafieldDataForTable and the
	 * table model listener read it to decide whether the third origin column exists and whether
	 * delete may be enabled.
	 */
	private Object elementConcerned;

	/**
	 * Passed to DatafieldDialog when editing; no code in this class changes it, so it is always
	 * true.
	 */
	private boolean enabled = true;
	
	/**
	 * Preferred column widths, shared by every instance because the array is static;
	 * getDatafieldsPanel reads one entry per table column and doOK writes the current widths back,
	 * so the three entries match the widest (subflow) table.
	 */
	private static int[] colWidths = {238, 80, 80};

	/**
	 * Constructor
	 */
	public ListDatafieldsDialog(Object project, MainFrame owner,
			JDialog dialogParent) {
		// With a null title, getDatafieldsPanel leaves the panel's layout and border as ProEdPanel
		// sets them.
		super(CSTE_DATAFIELDS, owner);
		try {
			
			// dialogParent and owner must be set before getDatafieldsPanel runs, because it hands
			// them to EditXForm and DeleteDatafieldAction; with a null dialogParent, EditXForm
			// gets this dialog as its parent.
			this.dialogParent = dialogParent;
			this.owner = owner;
			this.elementConcerned = project;
			addComponent(getDatafieldsPanel(project,null));
			pack();
			setLocation(getLocationCenter());
		} catch (RuntimeException e) {
			// A runtime failure while building is only logged, and construction still completes.
			Trace.error(this.getClass(),
					"ListDatafieldsDialog(Object project, MainFrame owner,boolean editMode)",
					e.getMessage());
		}
	}

	/**
	 * <p>
	 * <i>Titre : getDatafieldDataForTable </i><br>
	 * <i>Description : data for the datafields </i>
	 * </p>
	 * 
	 * @param arrayOfDatafields
	 *            Arrays of datafields
	 * @return the data of the datafields
	 */
	public Object[][] getDatafieldDataForTable(List arrayOfDatafields) {
		// A row has three cells for a Subflow (datafield, type, origin) and two otherwise,
		// matching the header count chosen in getDatafieldsPanel.
		Object[][] data;
		if (elementConcerned instanceof Subflow)
			data = new Object[arrayOfDatafields.size()][3];
		else
			data = new Object[arrayOfDatafields.size()][2];
		try {
			int i = 0;
			Object datafield = null;
			for (Iterator iter = arrayOfDatafields.iterator(); iter.hasNext();) {
				datafield = iter.next();
				// The Datafield object itself is stored in column 0, which lets the edit and
				// delete actions read it back with getValueAt(row, 0).
				data[i][0] = (Datafield) datafield;
				data[i][1] = ((Datafield) datafield).getType();
				if (elementConcerned instanceof Subflow) {
					// The propagated list is rebuilt for every row and holds the datafield of each
					// Property returned by getPropertiesPropagated.
					List datafieldPropagated = new ArrayList();
					for (int j = 0; j < ((Subflow) elementConcerned)
							.getPropertiesPropagated().size(); j++) {
						datafieldPropagated
								.add(((Property) ((Subflow) elementConcerned)
										.getPropertiesPropagated().get(j))
										.getDatafield());
					}
					// Example: if the subflow propagates properties whose datafields are A and B,
					// the rows for A and B show OriginInherited, while a datafield found only in
					// the workflow shows OriginProcess; the match uses the list's contains.
					if (datafieldPropagated.contains(datafield))
						data[i][2] = PropertiesManager
								.getProperty("OriginInherited");
					else
						data[i][2] = PropertiesManager
								.getProperty("OriginProcess");
				}
				i++;
			}
			return data;
		} catch (RuntimeException e) {
			// On a failure the partly filled array is returned, and the rows not reached keep null
			// cells.
			Trace.error(this.getClass(), "getDatafieldDataForTable(set)", e
					.getMessage());
		}
		return data;
	}

	/**
	 * <p>
	 * <i>Titre : getDatafieldsPanel </i><br>
	 * <i>Description : Panel of the datafields </i>
	 * </p>
	 * 
	 * @return The panel used for datafields
	 */
	public ProEdPanel getDatafieldsPanel(Object elementConcerned, String title) {
		ProEdPanel panelDatafields = new ProEdPanel();
		// Replaces the dialog's element, so getDatafieldDataForTable and the model listener below
		// work on this one.
		this.elementConcerned = elementConcerned;
		try {
			Buttons myButtons = new Buttons();

			// Only a titled panel gets a BorderLayout with a horizontal gap of CSTE_HGAP and a
			// titled border.
			if (title != null) {
				BorderLayout borderLayout = new BorderLayout();
				borderLayout.setHgap(CSTE_HGAP);
				panelDatafields.setLayout(borderLayout);
				panelDatafields.setBorder(BorderFactory
						.createTitledBorder(title));
			}
			// Column keys come from one space-separated property; each key k gives the header text
			// New.Datafields.k.Text.
			String[] fields = Utils.tokenize(PropertiesManager.getProperty("New.Datafields.Field"), " ");
			
			// A Subflow uses every key, including the last one for the origin column, and other
			// elements drop the last key; for example, three keys give three headers for a subflow
			// and two otherwise.
			if (elementConcerned instanceof Subflow)
				fieldsDatafields = new String[fields.length];
			else
				fieldsDatafields = new String[fields.length - 1];
			for (int i = 0; i < fieldsDatafields.length; i++) {
				fieldsDatafields[i] = PropertiesManager
						.getProperty("New.Datafields." + fields[i] + ".Text");
			}
			List datafields = new ArrayList();
			// For a project, the main workflow supplies the datafields, and the XForm button is
			// created here so that it exists when the buttons are laid out.
			if (elementConcerned instanceof ProEdProject) {
				workflow = ((ProEdProject) elementConcerned).getMyProcesses()
						.getMainWorkflow();
				buttonCreateXForm = myButtons.createButtonEditXform();
				buttonCreateXForm.addActionListener(
						new EditXForm(workflow, dialogParent == null ? this : dialogParent, owner)
					);
				buttonCreateXForm.setEnabled(true);
				datafields = workflow.getDatafieldsOfProject();
			} else if (elementConcerned instanceof Subflow) {
				// For a subflow, its workflow's datafields (when there is a workflow) are merged
				// with the datafields of its propagated properties, skipping any already in the
				// list, so each one appears once.
				workflow = ((Subflow) elementConcerned).getWorkflow();
				if (workflow != null)
					datafields = workflow.getDatafieldsOfProject();
				for (int i = 0; i < ((Subflow) elementConcerned)
						.getPropertiesPropagated().size(); i++) {
					if (!datafields.contains(((Property) ((Subflow) elementConcerned)
							.getPropertiesPropagated().get(i)).getDatafield()))
						datafields.add(((Property) ((Subflow) elementConcerned)
								.getPropertiesPropagated().get(i))
								.getDatafield());
				}
			}
			// pas de repertoire de données globale (dans le menu Project),
			// on zappe l'affichage de la table
			if (workflow != null) {
				// construction de la table
				Object[][] data = getDatafieldDataForTable(datafields);
				// The model gets the header array and the row array built above, whose column
				// counts agree for the same element type.
				ProEdTableModel datafieldsModel = new ProEdTableModel(
						fieldsDatafields, data);
				tableFieldsDatafields = new ProEdJTable(datafieldsModel);
				// Column 0 holds Datafield objects and is drawn with ProEdJTableRenderer.
				tableFieldsDatafields.getColumnModel().getColumn(0)
						.setCellRenderer(new ProEdJTableRenderer());
				tableFieldsDatafields
						.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
				// A double click on a row runs the same edit as the Edit button.
				tableFieldsDatafields.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent evt) {
						try {
							if (evt.getClickCount() == 2)
								executeEditAction();
						} catch (HeadlessException e) {
							Trace.error(this.getClass(),
									"actionPerformed(evt)", e.getMessage());
						}
					}
				});
				ProEdJScrollPane jScrollPane = new ProEdJScrollPane(
						tableFieldsDatafields);
				jScrollPane.getViewport()
						.setBackground(new Utils().getColor());
				jScrollPane.setBorder(BorderFactory.createEmptyBorder());
				panelDatafields.add(jScrollPane, BorderLayout.CENTER);
				UtilComponent.sizingComponent(jScrollPane,
						CSTE_DIMX_JSCROLLPANE, CSTE_DIMY_JSCROLLPANE);

				// colWidths contient au plus 3 largeurs de colonnes
				int cols = tableFieldsDatafields.getColumnCount();
				// Sets each column's preferred width from colWidths, indexed by column position.
				for (int i = 0; i < cols; i++) {
					TableColumn col = tableFieldsDatafields.getColumnModel()
							.getColumn(i);
					col.setPreferredWidth(colWidths[i]);
				}
				/** GESTION DES BOUTONS ******************************************** */
				ProEdPanel panelButtons = new ProEdPanel();
				panelButtons.setLayout(new BoxLayout(panelButtons,
						BoxLayout.Y_AXIS));

				// add
				buttonNew = myButtons.createButtonAdd();
				// AddDatafieldAction keeps the table and the element and passes them to
				// ValidateDatafield when a new datafield is validated.
				buttonNew.addActionListener(new AddDatafieldAction(
						tableFieldsDatafields, owner, elementConcerned));
				panelButtons.add(buttonNew);
				panelButtons.add(Box.createRigidArea(new Dimension(0, 5)));
				// edit
				buttonEdit = myButtons.createButtonEdit();
				buttonEdit.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						try {
							executeEditAction();
						} catch (HeadlessException e) {
							Trace.error(this.getClass(),
									"actionPerformed(evt)", e.getMessage());
						}
					}
				});
				// delete
				buttonDelete = myButtons.createButtonDelete();
				// The delete action gets its frame from getOwnerFrame and receives dialogParent,
				// which it passes to its message boxes.
				buttonDelete.addActionListener(new DeleteDatafieldAction(
						tableFieldsDatafields, this.getOwnerFrame(),
						elementConcerned, dialogParent));
				// Add the buttons
				panelButtons.add(buttonEdit);
				panelButtons.add(Box.createRigidArea(new Dimension(0, 5)));
				panelButtons.add(buttonDelete);
				panelButtons.add(Box.createRigidArea(new Dimension(0, 5)));
				// The XForm button exists only for a project, so other elements get only the gap
				// after it.
				if (buttonCreateXForm != null)				
					panelButtons.add(buttonCreateXForm);
				panelButtons.add(Box.createRigidArea(new Dimension(0, 5)));

				panelDatafields.add(panelButtons, BorderLayout.EAST);
				panelDatafields.add(new ProEdPanel(), BorderLayout.WEST);
				panelDatafields.add(new ProEdPanel(), BorderLayout.NORTH);

				// si la table est vides , les bouttons
				// delete et edit doivent etre grises
				if (((ProEdTableModel) tableFieldsDatafields.getModel())
						.getRowCount() == 0) {
					buttonDelete.setEnabled(false);
					buttonEdit.setEnabled(false);
					if (buttonCreateXForm != null)
						buttonCreateXForm.setEnabled(false);
				} else {
					buttonDelete.setEnabled(true);
					buttonEdit.setEnabled(true);
				}
				// listener pour gerer l'etat du boutton delete en fct dee
				// l'action de l'utilisateur dans la table
				((ProEdTableModel) tableFieldsDatafields.getModel())
						.addTableModelListener(new TableModelListener() {
							// Keeps the buttons in step with later row changes; for a non-empty
							// table, delete is re-enabled only when the element is not a Subflow.
							public void tableChanged(TableModelEvent event) {
								// si la table est vides , le boutton delete
								// doit etrer grise
								if (((ProEdTableModel) tableFieldsDatafields
										.getModel()).getRowCount() == 0) {
									buttonDelete.setEnabled(false);
									buttonEdit.setEnabled(false);
									if (buttonCreateXForm != null)
										buttonCreateXForm.setEnabled(false);
								}
								// sinon il doit etre actif
								else {
									if (!(ListDatafieldsDialog.this.elementConcerned instanceof Subflow))
										buttonDelete.setEnabled(true);
									buttonEdit.setEnabled(true);
									if (buttonCreateXForm != null)
										buttonCreateXForm.setEnabled(true);
								}
							}
						});
			}
			// si le graphe est disabled , les actions necessiates ne sont
			// plus acessible
			if (owner.getGraph() != null) {
				// When the graph reports its properties as disabled, the table and the add, edit
				// and delete buttons are switched off; this runs after the row-count check, so it
				// overrides it.
				if (!owner.getGraph().isEnabledProperty()) {
					tableFieldsDatafields.setEnabled(false);
					buttonNew.setEnabled(false);
					buttonEdit.setEnabled(false);
					buttonDelete.setEnabled(false);
				}
			}
			// A subflow never allows adding or deleting, whatever the row count.
			if (elementConcerned instanceof Subflow) {
				buttonNew.setEnabled(false);
				buttonDelete.setEnabled(false);
			}
			return panelDatafields;
		} catch (Exception e) {
			// Any failure is printed and logged, and the panel is returned as far as it was built.
			e.printStackTrace();
			Trace.error(this.getClass(), "getDatafieldsPanel()", e.getMessage());
		}

		return panelDatafields;
	}

	/**
	 * <p>
	 * <i>Titre : DeleteDatafieldAction </i><br>
	 * <i>Description : Class used to remove a datafield </i>
	 * </p>
	 */
	public class DeleteDatafieldAction implements ActionListener {
		private ProEdJTable table;

		private MainFrame owner;

		/**
		 * Decides in delete whether the datafield is also removed from the process model, which
		 * happens only for a ProEdProject.
		 */
		private Object elementConcerned;

		private JDialog dialogParent;

		/**
		 * Constructor
		 * 
		 * @param table
		 *            the table
		 * @param owner
		 *            the frame concerned
		 * @param elementConcerned
		 */
		public DeleteDatafieldAction(ProEdJTable table, MainFrame owner,
				Object elementConcerned, JDialog dialogParent) {
			this.table = table;
			this.owner = owner;
			this.elementConcerned = elementConcerned;
			this.dialogParent = dialogParent;
		}

		/**
		 * <p>
		 * <i>Titre : actionPerformed </i><br>
		 * <i>Description : fire the action of deleting the datafield </i>
		 * </p>
		 * 
		 * @param evt
		 *            the event
		 */
		public void actionPerformed(ActionEvent evt) {
			try {

				// on supprimer un datafield uniquement s'il y'a une selection
				// sinon on ne fait rien
				if (table.getSelectedRows().length == 0)
					return;
				// Column 0 of the selected row holds the Datafield that getDatafieldDataForTable
				// put there.
				Datafield datafield = ((Datafield) table.getModel().getValueAt(
						table.getSelectedRow(), 0));
				// Nothing is deleted when owner.isInCondition returns true for the datafield's
				// name.
				if (owner.isInCondition(datafield.getName(), dialogParent))
					return;
				else {
					// modulation du message
					owner.MessageBox(PropertiesManager
							.getProperty("DeleteDatafieldERROR"),
							ProEdDialogPane.INFO, dialogParent);
					// After the DeleteDatafieldERROR message box (INFO), the confirmation's
					// title and text come from properties with %ELEMENT replaced by the
					// datafield's toString.
					String titleConfirmation = PropertiesManager
							.getProperty("Delete.Title");
					String messageConfirmation = PropertiesManager
							.getProperty("Delete.Text");
					if (datafield != null) {
						titleConfirmation = Utils.replaceAll(titleConfirmation,
								"%ELEMENT", datafield.toString());
						messageConfirmation = Utils.replaceAll(messageConfirmation,
								"%ELEMENT", datafield.toString());
					}
					int retDelete = owner.MessageBox(messageConfirmation,
							titleConfirmation, ProEdDialogPane.YES_NO,
							dialogParent);
					// The datafield is removed only when the YES_NO confirmation box returns 1.
					if (retDelete == 1) {
						delete(datafield);
					}
				}

			} catch (Exception e) {
				Trace.error(this.getClass(), "actionPerformed()", e
						.getMessage());
			}
		}

		/**
		 * <p>
		 * <i>Titre : delete </i><br>
		 * <i>Description : delete the datafield </i>
		 * </p>
		 * 
		 * @param datafield
		 *            the current datafield to delete
		 */
		private void delete(Datafield datafield) {

			// The process to change comes from the current graph: the project's main workflow for
			// a ProEdGraph, or the block activity's container workflow for a BlockActivityGraph.
			AbstractGraph graph = owner.getGraph();
			WorkflowProcess processConcerned = null;

			if (graph instanceof ProEdGraph) {
				processConcerned = ((ProEdGraph) graph).getProjectConcerned()
						.getMyProcesses().getMainWorkflow();
			} else {
				if (graph instanceof BlockActivityGraph) {
					processConcerned = ((BlockActivityGraph) graph)
							.getBlockActivity().getContainerWorkflow();
				}
			}

			// Only a project's datafield is removed from the process model, through both
			// deleteDatafield and removeDatafield; for other elements only the table row is
			// removed.
			if (elementConcerned instanceof ProEdProject) {
				processConcerned.deleteDatafield(datafield);
				processConcerned.removeDatafield(datafield);
			}
			((ProEdTableModel) table.getModel()).removeRow(table
					.getSelectedRow());
			// The row at the still-selected index has just been removed from the model, and
			// updateUI refreshes the table afterwards.
			table.updateUI();
		}

	}

	/**
	 * <p>
	 * <i>Titre : executeEditAction </i><br>
	 * <i>Description :Action of editing a Datafield </i>
	 * </p>
	 */
	private void executeEditAction() {
		try {

			// on edite un datafield uniquement s'il y'a une selection sinon on
			// ne fait rien
			if (tableFieldsDatafields.getSelectedRows().length != 0) {
				// Edits the Datafield object held in column 0 of the selected row in a
				// DatafieldDialog opened with !EDIT and the enabled flag; ValidateDatafield
				// receives that same object.
				Datafield datafieldConcerned = (Datafield) tableFieldsDatafields
						.getModel().getValueAt(
								tableFieldsDatafields.getSelectedRow(), 0);
				DatafieldDialog datafieldEdit = new DatafieldDialog(!EDIT,
						getOwnerFrame(), enabled);
				datafieldEdit.setData(datafieldConcerned);
				datafieldEdit.getButtonValidate().addActionListener(
						new ValidateDatafield(getOwnerFrame(), datafieldEdit,
								datafieldConcerned));
				datafieldEdit.setVisible(true);
				// Once setVisible returns, a non-subflow row is rewritten with the datafield and
				// its type so that the table shows any changes; subflow rows are left as they
				// were.
				if (!(elementConcerned instanceof Subflow)) {
					tableFieldsDatafields.setValueAt(datafieldConcerned,
							tableFieldsDatafields.getSelectedRow(), 0);
					tableFieldsDatafields.setValueAt(datafieldConcerned
							.getType(), tableFieldsDatafields.getSelectedRow(),
							1);
				}
			}

		} catch (HeadlessException e) {
			Trace.error(this.getClass(), "executeEditAction()", e.getMessage());
		}
	}

	/**
	 * <p>
	 * <i>Titre : AddDatafieldAction </i><br>
	 * <i>Description : Class to call the Datafield Dialog </i>
	 * </p>
	 */
	public class AddDatafieldAction implements ActionListener {
		private ProEdJTable table;

		private MainFrame owner;

		private Object elementConcerned;

		/**
		 * Constructor
		 * 
		 * @param table
		 *            the table
		 * @param owner
		 *            the mainframe
		 */
		public AddDatafieldAction(ProEdJTable table, MainFrame owner,
				Object elementConcerned) {
			this.table = table;
			this.owner = owner;
			this.elementConcerned = elementConcerned;
		}

		/**
		 * <p>
		 * <i>Titre : actionPerformed </i><br>
		 * <i>Description : fire the action for adding a datafield </i>
		 * </p>
		 * 
		 * @param evt
		 *            the event
		 */
		public void actionPerformed(ActionEvent evt) {
			try {

				// Opens a DatafieldDialog in EDIT mode for a new datafield; this action adds no
				// row itself and leaves that to ValidateDatafield, which gets the table and the
				// element.
				DatafieldDialog datafieldDialog = new DatafieldDialog(
						ListDatafieldsDialog.EDIT, owner);
				/** ajout du listener au boutton valider */
				datafieldDialog.getButtonValidate().addActionListener(
						new ValidateDatafield(owner, datafieldDialog, table,
								elementConcerned));
				// affichage de la boite de dialogue
				datafieldDialog.setVisible(true);

			} catch (Exception e) {
				Trace.error(this.getClass(), "actionPerformed()", e
						.getMessage());
			}
		}
	}

	/**
	 * Remembers the current column widths for the next display of the table.
	 */
	public void doOK() {
		// Copies each column's current width into the static colWidths so that the next
		// ListDatafieldsDialog starts with them; for example, if the type column is dragged to
		// 120, the next table uses 120 for column 1. A subflow without a workflow has no table.
		int cols = tableFieldsDatafields == null ? 0 : tableFieldsDatafields.getColumnCount();
		for (int i = 0; i < cols; i++) {
			TableColumn col = tableFieldsDatafields.getColumnModel()
					.getColumn(i);
			colWidths[i] = col.getWidth();
		}
	}

}
