/*
 * Builds and holds the main window's content. A tools toolbar sits on top, a split panel holds the
 * open-project list and a desktop of graph internal frames, and a status bar sits below. Each part
 * is created on first request and cached in a field, and getMainPanel must run before the other
 * methods because the list, desktop pane and status bar only exist after it. The project list
 * drives the desktop: a double click opens or raises a project's graph frame, a right click shows
 * the project popup, and selection changes retitle the main frame.
 */
package org.objectweb.proed.chi.mainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.UtilComponent;
import org.objectweb.proed.chi.components.BarFactory;
import org.objectweb.proed.chi.components.PopupMenus;
import org.objectweb.proed.chi.components.ProEdDesktopPane;
import org.objectweb.proed.chi.components.ProEdJList;
import org.objectweb.proed.chi.components.ProEdJScrollPane;
import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.chi.components.ProjectListRenderer;
import org.objectweb.proed.chi.graph.AbstractGraph;
import org.objectweb.proed.chi.graph.SubflowGraph;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.ProjectManager;
import org.objectweb.proed.resources.PropertiesManager;

public class InitFrame {	
  /**
   * Owning frame, used for popups, the frame title, the current graph's grid and the zoom level.
   */
  MainFrame container = null;
  private Trace trace;

  private javax.swing.JMenuBar menuBar = null;
  private javax.swing.JPanel mainPanel = null;
  private javax.swing.JPanel panelCenter = null;
  private StatusBar status = null;

  private ListProjectsPanel panelListProjects=null;
  private PropertiesManager propManager = new PropertiesManager();
  private BarFactory barFact=null;
  private Hashtable actions;

  /**
   * Created lazily by getDesktopPane. The list listeners and the update methods read this field
   * directly, so they depend on getMainPanel having built the center panel first.
   */
  ProEdDesktopPane desktopPane=null;

  /** List of all projects opened */
  JList listProject;

  /**
   * Width and height handed to UtilComponent.sizingComponent for the project list panel.
   */
  private static final int CSTE_DIMX_PANEL_LIST_PROJECT = 50;
  private static final int CSTE_DIMY_PANEL_LIST_PROJECT = 150;

  public InitFrame(MainFrame container, BarFactory barFact) {
    this.container = container;
    this.barFact=barFact;		
  }

  /**
   * Return the JPanel main content
   * 
   * @return javax.swing.JPanel
   */
  public javax.swing.JPanel getMainPanel() {
    try {
      if (mainPanel == null) {				
        mainPanel = new ProEdPanel();				
        mainPanel.setLayout(new java.awt.BorderLayout());
        mainPanel.add(
            (JToolBar) barFact.createToolBars().get("toolbarTools"),
            java.awt.BorderLayout.NORTH);
        // The list panel is built before the status bar, so getStatusBar returns null until this
        // line has completed.
        mainPanel.add(this.constructPanelListeProjets(), java.awt.BorderLayout.CENTER);
        status = new StatusBar();
        mainPanel.add(status, java.awt.BorderLayout.SOUTH);
      }
    } catch (Exception e) {
      Trace.error(InitFrame.class, "getMainPanel()", e.getMessage());
    }
    return mainPanel;
  }

  /**
   * @return StatusBar
   * @see org.objectweb.proed.chi.mainFrame.StatusBar
   */
  public StatusBar getStatusBar() {
    return status;
  }

  /**
   * @return ListProjectsPanel
   */
  private ListProjectsPanel constructPanelListeProjets() {
    try {
      if (panelListProjects==null) {
        panelListProjects=new ListProjectsPanel();
        // The project list is built before the center panel and its desktop pane. The listeners
        // added there only read desktopPane later, when the user clicks.
        panelListProjects.setSecondContent(getInitPanelListProject());
        panelListProjects.setFirstContent(getPanelCenter());
      }
    } catch (Exception  e) {
      Trace.error(InitFrame.class, "getPanelListeProjets(", e.getMessage());
    }
    return panelListProjects;

  }
	


  /**
   * This method initializes panelCenter
   * 
   * @return javax.swing.JPanel
   */
  private javax.swing.JPanel getPanelCenter() {
    try {
      if (panelCenter == null) {
        panelCenter = new ProEdPanel();				
        panelCenter.setLayout(new java.awt.BorderLayout());
        JToolBar bar=(JToolBar) barFact.createToolBars().get("toolbarWorkflow");
        // Made vertical because the workflow toolbar is docked on the WEST side of the center
        // panel.
        bar.setOrientation(JToolBar.VERTICAL);
        bar.setBorder(BorderFactory.createCompoundBorder(BorderFactory
            .createBevelBorder(BevelBorder.RAISED), null));
        panelCenter.add(bar, java.awt.BorderLayout.WEST);
        panelCenter.add(getDesktopPane(),java.awt.BorderLayout.CENTER);
      }
    } catch (Exception e) {
      Trace.error(InitFrame.class,"getPanelCenter",e.getMessage());
    }
    return panelCenter;
  }


  public ProEdDesktopPane getDesktopPane() {
    if(desktopPane==null) {
      try {
        desktopPane=new ProEdDesktopPane();
        desktopPane.setBackground(Color.white);
      } catch (Exception e) {
        Trace.error(InitFrame.class,"getDesktopPane()",e.getMessage());
      }
    } 
    return desktopPane;

  }


  /**
   * This method initializes the panel listing the opened projects
   * 
   * @return javax.swing.JPanel
   */

  private JPanel getInitPanelListProject() {
    JPanel panel = null;

    try {
      panel = new ProEdPanel(new BorderLayout());
      listProject = new ProEdJList();

      listProject.setCellRenderer(new ProjectListRenderer());
      panel.setBackground(Color.white);
      panel.add(new ProEdJScrollPane(listProject));
      UtilComponent.sizingComponent(panel, CSTE_DIMX_PANEL_LIST_PROJECT,
          CSTE_DIMY_PANEL_LIST_PROJECT);
		
      listProject.addMouseListener(new MouseAdapter(){
        public void mouseClicked(MouseEvent e) {
          if (e.getClickCount()==2) {
            GraphInternalFrame graphJComponent=null;
            // Reuses the frame the desktop already holds for the selected project. A frame is
            // created only when none exists and a row is actually selected.
            if ((graphJComponent=(GraphInternalFrame)desktopPane.getGraphJComponent((ProEdProject) listProject.getSelectedValue()))==null) {
              if (listProject.getSelectedValue()!=null) {
                graphJComponent= new GraphInternalFrame(container, (ProEdProject) listProject.getSelectedValue());									
                desktopPane.add(graphJComponent);
              }
            }
            // Both an existing frame and a new one are brought to the front and selected. A vetoed
            // selection is traced and otherwise ignored.
            if (graphJComponent!=null) {
              desktopPane.moveToFront(graphJComponent);
              try {
                graphJComponent.setSelected(true);
              } catch (PropertyVetoException e1) {
                Trace.error(InitFrame.class,"MouseListenerListProject()",e1.getMessage());
              }
            }
           
            // Copies the project's grid flag to the container's current graph. The zoom is applied
            // only when the project stores one; otherwise the current zoom level stays as it is.
            if (listProject.getSelectedValue()!=null) {
              container.getGraph().setGridVisible(((ProEdProject) listProject.getSelectedValue()).isGridVisible());
              if (((ProEdProject) listProject.getSelectedValue()).getZoom()!=null) {
                container.setZoom(((ProEdProject) listProject.getSelectedValue()).getZoom());
              }
            }
          } else {
            if (SwingUtilities.isRightMouseButton(e)) {

              // A right click first selects the row under the pointer. The popup then appears only
              // if a row ended up selected and it is the row at the click point, so a click where
              // no row is found shows no menu.
              listProject.setSelectedIndex(listProject.locationToIndex(e.getPoint()));
              if (!listProject.isSelectionEmpty()&&listProject.locationToIndex(e.getPoint())==listProject.getSelectedIndex()) {
                new PopupMenus(container).createPopupMenuProject().show(listProject, e.getX(), e.getY());
              }
            }
          }
        }
      }
          );
      listProject.addListSelectionListener(new ListSelectionListener(){
        public void valueChanged(ListSelectionEvent e) {
          if (listProject.getSelectedValue()!=null) {
            // The main frame title follows the selection. It shows the selected project's file
            // name, or an empty string when the selection is cleared.
            container.setTitleOfFrame(((ProEdProject) getProjectSelected()).getFileName());						
          } else {
            container.setTitleOfFrame("");	
          }

        }
      }
          );
    } catch (Exception e) {
      Trace.error(InitFrame.class, "getInitPanelListProject()",e.getMessage());
    }
    return panel;
  }


  public AbstractGraph getProEdGraph(GraphInternalFrame frame) {
    return frame.getGraph();
  }

  public void updateProject(ProjectManager projectManager,ProEdProject newProject) {
    try {
      updateProjectList(projectManager,newProject);			
      // A new frame is always created for newProject. This runs after updateProjectList has
      // already selected the project in the list.
      GraphInternalFrame graphInternalFrame=new GraphInternalFrame(container, newProject);
      desktopPane.add(graphInternalFrame);
      try {
        if (container.getSelectedJComponent()!=null) {
          // Cascades the new frame 10 pixels right and down from the currently selected component.
          // For example, a selected frame at (100, 50) puts the new one at (110, 60).
          Point pointSelected=container.getSelectedJComponent().getLocation();
          graphInternalFrame.setLocation(pointSelected.x+10,pointSelected.y+10);
        }
        graphInternalFrame.setSelected(true);
      } catch (PropertyVetoException e) {
        // A vetoed selection is printed and traced, but the frame stays on the desktop.
        e.printStackTrace();
        Trace.error(InitFrame.class,"updateProject(ProjectManager projectManager,ProEdProject newProject)",e.getMessage());
      }

    } catch (Exception e) {
      e.printStackTrace();
      Trace.error(InitFrame.class,"updateProject (ProjectManager projectManager,ProEdProject newProject)",e.getMessage());
    }
  }

  public void updateProjectList(ProjectManager projectManager, ProEdProject selectedProject) {
    try {
      // Replaces the whole list content with the manager's list. The old selection is therefore
      // not kept unless selectedProject is passed.
      listProject.setListData(projectManager.getList());
      if (selectedProject!=null) {
        // Selects the project and scrolls the list to it. If a graph frame for it is already open,
        // setIcon is called on that frame; getInternalFrame is evaluated twice, scanning the
        // desktop each time.
        listProject.setSelectedValue(selectedProject,true);		
        if (getInternalFrame(selectedProject)!=null) {
          getInternalFrame(selectedProject).setIcon();
        }
      }
    } catch (Exception e) {
      Trace.error(InitFrame.class,"updateProjectList(ProjectManager projectManager)",e.getMessage());
    }

  }
	
  /**
   * Returns null when nothing is selected. Callers cast the result to ProEdProject.
   */
  public Object getProjectSelected() {
    return listProject.getSelectedValue();
  }
	
  public void setProjectSelected(ProEdProject projectSelected) {
    listProject.setSelectedValue(projectSelected,true);
  }
	
  /**
   * @return Returns the panelListProjects.
   */
  public ListProjectsPanel getPanelListProjects() {
    return panelListProjects;
  }

  /**
   * @param project
   * @return GraphInternalFrame which is associated to the project
   */
  public GraphInternalFrame getInternalFrame(ProEdProject project) {
    try {
      // Linear scan of every desktop frame, returning the first GraphInternalFrame whose project
      // equals the argument. A null project matches nothing, and a runtime failure in the scan is
      // traced and also yields null.
      JInternalFrame[] frames = desktopPane.getAllFrames();								
      for (int i = 0; i < frames.length; i++) {
        if (frames[i] instanceof GraphInternalFrame) {
          GraphInternalFrame graphFrame = (GraphInternalFrame) frames[i];
          if (graphFrame.getProject().equals(project)) {
            return graphFrame;
          }
        }
      }
    } catch (RuntimeException e) {
      Trace.error(getClass(), "getInternalFrame(project)", e.getMessage());
    }
    return null;
  }


  public void refreshTitle() {
	  // Refreshes the list panel's title first. It then asks every AbstractGraphInternalFrame on
	  // the desktop to refresh its own title with a null argument; other frame types are skipped.
	  getPanelListProjects().refreshTitle();
	  JInternalFrame[] frames = desktopPane.getAllFrames();
	  for (int i = 0; i < frames.length; i++) {
	      if (frames[i] instanceof AbstractGraphInternalFrame) {
	          ((AbstractGraphInternalFrame) frames[i]).refreshTitle(null);
	  }
	}
}

public void refreshSplitPane() {
	panelListProjects.refreshSplitPane();
}	

  /**
   * @param aFile
   * @return true : if aFile is identical to one of openned project false : aFile is a new project.
   */
  public boolean existProject(File aFile) {
    // Test for the flow
    for (int i=0;i<listProject.getModel().getSize();i++) {
      // Compares aFile with each listed project's saved file using File.equals, so two different
      // paths to the same file do not match. aFile must not be null, and nothing here catches an
      // exception.
      if (aFile.equals(((ProEdProject) listProject.getModel().getElementAt(i)).getFileSaved())) {
        return true;
      }
    }
    // Test for the subflow
    for (int i=0;i<desktopPane.getAllFrames().length;i++) {
      // Subflows are not in the project list, so only open SubflowInternalFrame windows are
      // checked against the subflow's file. A subflow file whose frame is closed returns false.
      if (desktopPane.getAllFrames()[i] instanceof SubflowInternalFrame) {
        if (aFile.equals(((SubflowGraph)((SubflowInternalFrame)desktopPane.getAllFrames()[i]).getGraph()).getSubflowConcerned().getFile())){
          return true;
        }
      }
    }
    return false;
  }

}
