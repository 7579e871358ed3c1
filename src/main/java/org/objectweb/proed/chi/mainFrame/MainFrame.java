package org.objectweb.proed.chi.mainFrame;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.actions.AddActivityAction;
import org.objectweb.proed.actions.DatafieldsAction;
import org.objectweb.proed.actions.DeleteAction;
import org.objectweb.proed.actions.DeleteBlockGraphAction;
import org.objectweb.proed.actions.EditAction;
import org.objectweb.proed.actions.EditXFormAction;
import org.objectweb.proed.actions.ExportAction;
import org.objectweb.proed.actions.LogonAction;
import org.objectweb.proed.actions.ProjectCloseAction;
import org.objectweb.proed.actions.ProjectNewAction;
import org.objectweb.proed.actions.ProjectOpenAction;
import org.objectweb.proed.actions.ProjectSaveAction;
import org.objectweb.proed.actions.PropertiesAction;
import org.objectweb.proed.actions.QuitAction;
import org.objectweb.proed.actions.RemovePoint;
import org.objectweb.proed.actions.ResetDismissableDialogsAction;
import org.objectweb.proed.actions.SetCursorMode;
import org.objectweb.proed.actions.ViewAction;
import org.objectweb.proed.chi.components.BarFactory;
import org.objectweb.proed.chi.components.ProEdDesktopPane;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.chi.components.ProEdFile;
import org.objectweb.proed.chi.graph.AbstractGraph;
import org.objectweb.proed.chi.graph.BlockActivityGraph;
import org.objectweb.proed.chi.graph.SubflowGraph;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.CollectionElement;
import org.objectweb.proed.graphModel.Iteration;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.ProjectManager;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.graphModel.Transition;
import org.objectweb.proed.graphModel.WorkflowProcess;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * The main window of the process editor, and the program's start. It holds the actions of the
 * menus and toolbars, the open projects and the desktop of their graph windows.
 */
public class MainFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * True in the stand-alone program; dialogs are then centred on the window.
	 */
	private boolean swingApp;

	/**
	 * Actions of the menus and toolbars, by item name.
	 */
	private Hashtable actions = new Hashtable();

	private ProjectManager projectManager = new ProjectManager();

	private BarFactory barFactory;

	private InitFrame initFrame;

	private IProEdUIControls uiControls;

	/**
	 * Starts the editor: its window, with the XPDL files named on the command line open.
	 */
	public static void main(String[] args) {
		new MainFrame(true, true, args);
	}

	/**
	 * Builds the window: the actions first, then the menus and toolbars that use them, and the
	 * content. Each argument names an XPDL file to open.
	 * 
	 * @param swingApp true in the stand-alone program
	 * @param visible true to show the window
	 */
	public MainFrame(boolean swingApp, boolean visible, String[] args) {
		super(PropertiesManager.getProperty("Title"));
		this.swingApp = swingApp;
		actions.put("New", new ProjectNewAction(this));
		actions.put("Open", new ProjectOpenAction(this));
		actions.put("Save", new ProjectSaveAction(this));
		actions.put("SaveAs", new ProjectSaveAction(this, true));
		actions.put("Close", new ProjectCloseAction(this));
		actions.put("Export", new ExportAction(this));
		actions.put("Quit", new QuitAction(this));
		actions.put("Properties", new PropertiesAction(this));
		actions.put("Datafields", new DatafieldsAction(this));
		actions.put("EditActivity", new EditAction(this));
		actions.put("Delete", new DeleteAction(this, null));
		actions.put("DeleteBlockGraph", new DeleteBlockGraphAction(this));
		actions.put("RemovePoint", new RemovePoint(this));
		actions.put("Cursor", new SetCursorMode(this));
		String[] tools = Utils.tokenize(PropertiesManager.getProperty("toolbarWorkflow"), " ");
		for (int i = 1; i < tools.length; i++)
			actions.put(tools[i], new AddActivityAction(tools[i], this));
		String[] views = { "ActivityView", "ParticipantView", "Grid", "Participant" };
		for (int i = 0; i < views.length; i++)
			actions.put(views[i], new ViewAction(views[i], this));
		actions.put("EditXForm", new EditXFormAction(this));
		actions.put("ResetDismissableDialogs", new ResetDismissableDialogsAction(this));
		actions.put("Logon", new LogonAction(this));
		barFactory = new BarFactory(this);
		setJMenuBar(barFactory.createMenuBar());
		initFrame = new InitFrame(this, barFactory);
		setContentPane(initFrame.getMainPanel());
		uiControls = new ProEdSwingUIControls(this);
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new MainFrameListener(this));
		setSize(900, 650);
		// shown first: a graph window is selected only when it shows
		setVisible(visible);
		for (int i = 0; i < args.length; i++) {
			((ProjectOpenAction) getAction("Open")).openFile(new File(args[i]));
		}
	}

	public javax.swing.Action getAction(String key) {
		return (javax.swing.Action) actions.get(key);
	}

	public BarFactory getbarFactory() {
		return barFactory;
	}

	public StatusBar getStatusBar() {
		return initFrame.getStatusBar();
	}

	public IProEdUIControls getUIControls() {
		return uiControls;
	}

	public ProjectManager getProjectManager() {
		return projectManager;
	}

	public boolean isSwingApp() {
		return swingApp;
	}

	/**
	 * The graph of the selected window of the desktop, or null.
	 */
	public AbstractGraph getGraph() {
		IAbstractGraphJComponent selected = getSelectedJComponent();
		return selected == null ? null : selected.getGraph();
	}

	public ProEdDesktopPane getDesktopPane() {
		return initFrame.getDesktopPane();
	}

	public IAbstractGraphJComponent getSelectedJComponent() {
		return initFrame.getDesktopPane().getSelectedJComponent();
	}

	public IAbstractGraphJComponent getGraphJComponent(ProEdProject project) {
		return initFrame.getDesktopPane().getGraphJComponent(project);
	}

	public AbstractGraph getGraphContaining(ProcessActivity activity) {
		return initFrame.getDesktopPane().getGraphContaining(activity);
	}

	public SubflowInternalFrame getSubflowInternalFrame(Subflow subflow) {
		return initFrame.getDesktopPane().getSubflowInternalFrame(subflow);
	}

	public void addToDesktopPane(JInternalFrame frame) {
		initFrame.getDesktopPane().add(frame);
	}

	public void moveToFront(JInternalFrame frame) {
		initFrame.getDesktopPane().moveToFront(frame);
	}

	/**
	 * Shows a block activity in its window, opened next to the selected one when it is not open.
	 */
	public void showBlockActivity(BlockActivity activity) {
		BlockActivityInternalFrame frame = initFrame.getDesktopPane().getBlockActivityInternalFrame(
			activity);
		if (frame == null) {
			IAbstractGraphJComponent selected = getSelectedJComponent();
			frame = new BlockActivityInternalFrame(this, activity, selected.getProject());
			addToDesktopPane(frame);
			frame.setLocation(selected.getLocation().x + 10, selected.getLocation().y + 10);
		}
		moveToFront(frame);
		try {
			frame.setSelected(true);
		} catch (PropertyVetoException e) {
			Trace.error(MainFrame.class, "showBlockActivity()", e.getMessage());
		}
	}

	/**
	 * Closes the windows of a block activity or a subflow, and those of the block activities and
	 * subflows inside it.
	 */
	public void disposeJComponentForActivity(ProcessActivity activity) {
		JInternalFrame[] frames = initFrame.getDesktopPane().getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			AbstractGraph graph = ((AbstractGraphInternalFrame) frames[i]).getGraph();
			Object shown = graph instanceof BlockActivityGraph ? ((BlockActivityGraph) graph)
				.getBlockActivity() : graph instanceof SubflowGraph ? ((SubflowGraph) graph)
				.getSubflowConcerned() : null;
			// Goes up from the activity shown, through the blocks that hold it.
			while (shown instanceof ProcessActivity && shown != activity) {
				CollectionElement holder = graph.getWorkflowConcerned().getCollectionContaining(
					(ProcessActivity) shown);
				shown = holder == null ? null : holder.getHeaderParent();
			}
			if (shown != null && shown == activity)
				frames[i].dispose();
		}
	}

	/**
	 * The workflow process of the current graph, or null.
	 */
	public WorkflowProcess getWorkflowConcerned() {
		return getGraph() == null ? null : getGraph().getWorkflowConcerned();
	}

	/**
	 * The collection shown by the current graph (a process or a block's activity set), or null.
	 */
	public CollectionElement getCollectionElementConcerned() {
		return getGraph() == null ? null : getGraph().getCollectionElementConcerned();
	}

	/**
	 * True, after telling the user, when a condition of a transition or an iteration of the current
	 * process names the datafield.
	 */
	public boolean isInCondition(String datafieldName, JDialog parent) {
		WorkflowProcess workflow = getWorkflowConcerned();
		if (workflow == null || !isInCondition(workflow, datafieldName))
			return false;
		MessageBox(Utils.replaceAll(PropertiesManager.getProperty("InConditionERROR"), "%ELEMENT",
			datafieldName), PropertiesManager.getProperty("ProEdDialogPane.Error"),
			ProEdDialogPane.ERROR, parent);
		return true;
	}

	/**
	 * True, after telling the user, when a condition names a datafield of the activity's
	 * properties, or of those of the activities inside it: they are deleted with it.
	 */
	public boolean isInCondition(ProcessActivity activity, JDialog parent) {
		for (Iterator it = activity.getProperties().iterator(); it.hasNext();) {
			if (isInCondition(it.next().toString(), parent))
				return true;
		}
		if (activity instanceof BlockActivity) {
			for (Iterator it = ((BlockActivity) activity).getActivitySet().getProcessActivities()
				.iterator(); it.hasNext();) {
				if (isInCondition((ProcessActivity) it.next(), parent))
					return true;
			}
		}
		return false;
	}

	private static boolean isInCondition(CollectionElement collection, String name) {
		Pattern word = Pattern.compile("(^|\\W)" + Pattern.quote(name) + "(\\W|$)");
		Vector conditions = new Vector();
		for (Iterator it = collection.getTransitions().iterator(); it.hasNext();)
			conditions.add(((Transition) it.next()).getCondition());
		for (Iterator it = collection.getIterations().iterator(); it.hasNext();)
			conditions.add(((Iteration) it.next()).getCondition());
		for (int i = 0; i < conditions.size(); i++) {
			if (conditions.get(i) != null && word.matcher((String) conditions.get(i)).find())
				return true;
		}
		for (Iterator it = collection.getProcessActivities().iterator(); it.hasNext();) {
			Object activity = it.next();
			if (activity instanceof BlockActivity
				&& isInCondition(((BlockActivity) activity).getActivitySet(), name))
				return true;
		}
		return false;
	}

	/**
	 * True when the subflow has no file yet or its file exists; else tells the user.
	 */
	public boolean verifySubflowFileExistance(Subflow subflow, JDialog parent) {
		if (subflow.getFile() == null || subflow.getFile().exists())
			return true;
		MessageBox(Utils.replaceAll(PropertiesManager.getProperty("SubflowFileERROR"), "%FILENAME",
			subflow.getFile().getPath()), PropertiesManager.getProperty("ProEdDialogPane.Error"),
			ProEdDialogPane.ERROR, parent);
		return false;
	}

	public Object getProjectSelected() {
		return initFrame.getProjectSelected();
	}

	public void setProjectSelected(ProEdProject project) {
		initFrame.setProjectSelected(project);
	}

	public void updateProjectList(ProEdProject selected) {
		initFrame.updateProjectList(projectManager, selected);
	}

	public boolean existProject(File file) {
		return file != null && initFrame.existProject(file);
	}

	/**
	 * Adds a project to the open ones and shows it in its window.
	 */
	public void openProject(ProEdProject project) {
		projectManager.getList().add(project);
		initFrame.updateProject(projectManager, project);
	}

	/**
	 * Closes the windows of a project and removes it from the open ones.
	 */
	public void closeProject(ProEdProject project) {
		JInternalFrame[] frames = initFrame.getDesktopPane().getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			if (((AbstractGraphInternalFrame) frames[i]).getProject().equals(project))
				frames[i].dispose();
		}
		projectManager.getList().remove(project);
		// the project of the graph window left in front is the selected one, as at its activation
		IAbstractGraphJComponent front = getSelectedJComponent();
		initFrame.updateProjectList(projectManager, front == null ? null : front.getProject());
	}

	/**
	 * Saves the selected project.
	 */
	public void saveProject() {
		new ProjectSaveAction(this).saveProject((ProEdProject) getProjectSelected());
	}

	/**
	 * @return the workspace written with the file of the subflow; null, as the
	 *         editor keeps subflow files by their path
	 */
	public String getSubflowWorkspaceEAString(Subflow subflow) {
		return null;
	}

	/**
	 * @return the subflow file written in a project file, taken in the
	 *         workspace when one is given
	 */
	public ProEdFile getSubflowFile(String file, String workspace) {
		return new ProEdFile(workspace == null ? new File(file) : new File(
				workspace, file));
	}

	/**
	 * The window's title: the editor's name and the file of the selected project.
	 */
	public void setTitleOfFrame(String fileName) {
		String title = PropertiesManager.getProperty("Title");
		setTitle(fileName == null || fileName.equals("") ? title : title + " - " + fileName);
	}

	public void refreshTitleBars() {
		initFrame.refreshTitle();
		ProEdProject selected = (ProEdProject) getProjectSelected();
		setTitleOfFrame(selected == null ? "" : selected.getFileName());
	}

	/**
	 * Shows the zoom of a project in the zoom box of the toolbar, which scales the graph.
	 */
	public void setZoom(String zoom) {
		barFactory.getComboZoom().setSelectedItem(zoom);
	}

	/**
	 * Shows a message box; type is one of ProEdDialogPane's ERROR, INFO and YES_NO, and parent the
	 * dialog it belongs to, or null for this window. Returns 1 when the user answered Yes.
	 */
	public int MessageBox(String msg, String title, int type, JDialog parent) {
		ProEdDialogPane.returnValue = 0;
		if (parent != null)
			ProEdDialogPane.showDialog(parent, msg, type);
		else
			ProEdDialogPane.showDialog(this, msg, title, type);
		return ProEdDialogPane.returnValue == ProEdDialogPane.YES ? 1 : 0;
	}

	public int MessageBox(String msg, int type, JDialog parent) {
		return MessageBox(msg, "", type, parent);
	}

	/**
	 * The position that centres a dialog of this size on the window.
	 */
	public Point getCenteredDialogLocation(Dimension dialogSize) {
		return new Point(getX() + (getWidth() - dialogSize.width) / 2, getY()
			+ (getHeight() - dialogSize.height) / 2);
	}
}
