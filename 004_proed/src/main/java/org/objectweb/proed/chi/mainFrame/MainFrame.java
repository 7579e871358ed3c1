package org.objectweb.proed.chi.mainFrame;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

import org.objectweb.proed.actions.ExportAction;
import org.objectweb.proed.actions.LogonAction;
import org.objectweb.proed.actions.ProjectCloseAction;
import org.objectweb.proed.actions.ProjectNewAction;
import org.objectweb.proed.actions.ProjectOpenAction;
import org.objectweb.proed.actions.ProjectSaveAction;
import org.objectweb.proed.actions.QuitAction;
import org.objectweb.proed.chi.components.BarFactory;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.chi.components.ProEdFile;
import org.objectweb.proed.chi.graph.AbstractGraph;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.ProjectManager;
import org.objectweb.proed.graphModel.Subflow;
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
		actions.put("Logon", new LogonAction(this));
		barFactory = new BarFactory(this);
		setJMenuBar(barFactory.createMenuBar());
		initFrame = new InitFrame(this, barFactory);
		setContentPane(initFrame.getMainPanel());
		uiControls = new ProEdSwingUIControls(this);
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new MainFrameListener(this));
		setSize(900, 650);
		for (int i = 0; i < args.length; i++) {
			((ProjectOpenAction) getAction("Open")).openFile(new File(args[i]));
		}
		setVisible(visible);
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

	public IAbstractGraphJComponent getSelectedJComponent() {
		return initFrame.getDesktopPane().getSelectedJComponent();
	}

	public IAbstractGraphJComponent getGraphJComponent(ProEdProject project) {
		return initFrame.getDesktopPane().getGraphJComponent(project);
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
		return initFrame.existProject(file);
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
		initFrame.updateProjectList(projectManager, null);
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
