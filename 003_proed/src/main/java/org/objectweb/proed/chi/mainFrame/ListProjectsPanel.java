package org.objectweb.proed.chi.mainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * This class is managed as follows: <br>
 * <br>
 * 2 states: <br>
 * . in the first, all in a single splitPane <br>
 * . in the second, the left Panel is detached. <br>
 * TO DO: it could be interesting to have a more generic structure to build such panels. <br>
 * 
 * @see MainFrame
 */
public class ListProjectsPanel extends JPanel {

	private static final long serialVersionUID = 1590056504286601183L;

	JSplitPane container1 = null;

	JInternalFrame containerLeft2 = null;

	private JPanel jContentPaneLeft2 = null;

	/** component of the split pane or the state 1 */
	private JPanel containerLeft1 = null;

	/** component of the split pane or the state 1 and 2 */
	private JPanel right = null;

	private JLabel textLeft1 = null;

	/** component of the split pane state 1 or the internal frame in the state 2 */
	private JPanel left = null;

	/** the dragable panel */
	private DragPanel dragPanel = null; // @jve:decl-index=0:visual-constraint="539,1"

	/** the desktop pane used when the container is in the state 2 */
	private JDesktopPane container2 = null;

	private DragPanel buttonPanel = null; // @jve:decl-index=0:visual-constraint="924,35"

	/** used to switch to the state2 */
	private JButton detachButton = null;

	/** true if a drag has been detected for the left panel */
	boolean drag = false;

	/** where properties are loaded from Projects.properties */
	private Properties properties = new Properties(); // @jve:decl-index=0:

	/** first state (true) or second state (false) */
	boolean mode = true;

	boolean side = true;

	private String title = ""; // @jve:decl-index=0:

  private static Class listProjectsPanelClass;
  private static Class propertiesManagerClass;
  
	/**
	 * This is the default constructor
	 */
	public ListProjectsPanel() {
		super();
    try {
      title = PropertiesManager.getProperty("listProjects");
      initialize();
    }
    catch (Exception e) {
      // The Class object is looked up once by name and cached in a static field, so later error
      // reports reuse it.
      Trace.error((listProjectsPanelClass==null) ? listProjectsPanelClass=classForName("org.objectweb.proed.chi.mainFrame.ListProjectsPanel") : listProjectsPanelClass,"ListProjectsPanel()", e.getMessage());
    }
	}

	/**
	 * This method initializes this state1 or state2
	 * 
	 */
	private void initialize() {
    // Because load() already builds both states, the mode branch below rebuilds one of them a
    // second time.
    try {
      // load the properties
      load();
      // initialize state
      if (mode) {
        initialize1();
      }
      else {
        initialize2();
      }
    }
    catch (Exception e) {
      Trace.error((listProjectsPanelClass==null) ? listProjectsPanelClass=classForName("org.objectweb.proed.chi.mainFrame.ListProjectsPanel") : listProjectsPanelClass,"initialize()", e.getMessage());
    }
	}

	/**
	 * This method initializes state1
	 * 
	 */
	final void initialize1() {
    try {
      // reset
      this.removeAll();
      // Clearing the fields forces the getters to build a fresh split pane, while left, right and
      // the drag panel are kept and reused.
      container1 = null;
      containerLeft1 = null;
      // ---------------
      this.setLayout(new BorderLayout());
      this.add(getContainer1(), BorderLayout.CENTER);
      // Repaints at once with the current Graphics; getGraphics returns null while the panel is
      // not displayable.
      this.paintAll(this.getGraphics());
    }
    catch (Exception e) {
      Trace.error((listProjectsPanelClass==null) ? listProjectsPanelClass=classForName("org.objectweb.proed.chi.mainFrame.ListProjectsPanel") : listProjectsPanelClass,"initialize1()", e.getMessage());
    }
	}

	/**
	 * This method initializes state2
	 * 
	 */
	final void initialize2() {
    try {
      // reset
      this.removeAll();
      // The palette frame and its content pane are recreated, so the saved position and size are
      // read from properties again.
      container2 = null;
      containerLeft2 = null;
      jContentPaneLeft2 = null;
      // -----------------
      this.setLayout(new BorderLayout());
      this.add(getContainer2(), BorderLayout.CENTER);
      this.paintAll(this.getGraphics());
    }
    catch (Exception e) {
      Trace.error((listProjectsPanelClass==null) ? listProjectsPanelClass=classForName("org.objectweb.proed.chi.mainFrame.ListProjectsPanel") : listProjectsPanelClass,"initialize2()", e.getMessage());
    }
	}

	/**
	 * This method initializes the split pane
	 * 
	 * @return JSplitPane
	 */
	private JSplitPane getContainer1() {
    try {
      if (container1 == null) {
        container1 = new JSplitPane();
        container1.setOneTouchExpandable(true);
        // dividerOrientation must be present and numeric in Projects.properties; otherwise
        // parseInt throws and the split pane is left half configured.
        container1.setOrientation(Integer.parseInt(properties.getProperty("dividerOrientation")));
        // With side false the right panel comes first, so a resize weight of 1.0 gives the extra
        // space to the first component and keeps the palette at a fixed size.
        if (!side)
          container1.setResizeWeight(1.0D);
        else
          container1.setResizeWeight(0D);
        
        // These are global UIManager defaults that affect every split pane created afterwards, not
        // only this one.
        UIDefaults defaults = UIManager.getDefaults();
        defaults.put("SplitPaneDivider.border",BorderFactory.createMatteBorder(0,0,2,2,Color.black));
        defaults.put("SplitPane.background",(new Utils()).getColor());
        
        defaults.put("SplitPane.dividerSize",new Integer(8));
        
        container1.setDividerLocation(Integer.parseInt(properties.getProperty("dividerLocation")));
        // Orientation 0 is JSplitPane.VERTICAL_SPLIT, so the left and right setters place
        // components on top and bottom here.
        if (container1.getOrientation() == 0) {
          if (side) {
            container1.setLeftComponent(getContainerLeft1());
            container1.setRightComponent(getRight());
          }
          else {
            container1.setLeftComponent(getRight());
            container1.setRightComponent(getContainerLeft1());
          }
        }
        else {
          if (side) {
            container1.setTopComponent(getContainerLeft1());
            container1.setBottomComponent(getRight());
          }
          else {
            container1.setTopComponent(getRight());
            container1.setBottomComponent(getContainerLeft1());
          }
        }
        // The divider position is copied into properties each time the divider moves, and is
        // written back on the next save().
        container1.addPropertyChangeListener(new PropertyChangeListener() {
          public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName().equals("lastDividerLocation")) {
              save();
            }
          }

        });
      }
    }
    catch (Exception e) {
      Trace.error((listProjectsPanelClass==null) ? listProjectsPanelClass=classForName("org.objectweb.proed.chi.mainFrame.ListProjectsPanel") : listProjectsPanelClass,"getContainer1()", e.getMessage());
    }
		return container1;
	}

	/**
	 * This method initializes containerLeft1
	 * 
	 * @return JPanel
	 */
	private JPanel getContainerLeft1() {
    try {
      if (containerLeft1 == null) {
        containerLeft1 = new JPanel();
        containerLeft1.setLayout(new BorderLayout());
        containerLeft1.add(getDragPanel(), BorderLayout.NORTH);
        containerLeft1.add(getLeft(), BorderLayout.CENTER);
        containerLeft1.setBorder(BorderFactory.createMatteBorder(0,2,2,0,Color.black));
      }
    }
    catch (Exception e) {
      Trace.error((listProjectsPanelClass==null) ? listProjectsPanelClass=classForName("org.objectweb.proed.chi.mainFrame.ListProjectsPanel") : listProjectsPanelClass,"getContainerLeft1()", e.getMessage());
    }
		return containerLeft1;
	}

	/**
   * This method initializes dragPanel
   */
	private DragPanel getDragPanel() {
    try {

      if (dragPanel == null) {
        dragPanel = new DragPanel(this);
        dragPanel.setSize(100,17);
        dragPanel.setLayout(new BorderLayout());
        textLeft1 = new JLabel();
        textLeft1.setText(getTitle());
        textLeft1.setIcon(new ImageIcon(PropertiesManager.getResource("handle")));
        textLeft1.setFont(new Font("Dialog",Font.BOLD,12));
        textLeft1.setForeground(Color.white);
        textLeft1.setCursor(new Cursor(Cursor.MOVE_CURSOR));
        dragPanel.add(textLeft1,BorderLayout.CENTER);
        dragPanel.add(getButtonPanel(),BorderLayout.EAST);
        textLeft1.addMouseListener(new java.awt.event.MouseAdapter() {
          public void mouseReleased(java.awt.event.MouseEvent e) {
            if (drag) {
              mode = false;
              if (side) {
                // When the palette comes first, the mouse coordinates relative to the label are
                // used directly as the frame position.
                containerLeft2.setBounds(e.getX(),e.getY(),containerLeft2.getWidth(),containerLeft2.getHeight());
              }
              else {
                if (container1.getOrientation() == 0) {
                  // When the palette comes second, the divider location and size are added to the
                  // offset; for example location 200 and size 8 turn y 10 into 218.
                  containerLeft2.setBounds(e.getX(),e.getY()+container1.getDividerLocation()+container1.getDividerSize(),containerLeft2.getWidth(),containerLeft2.getHeight());
                }
                else {
                  containerLeft2.setBounds(e.getX()+container1.getDividerLocation()+container1.getDividerSize(),e.getY(),containerLeft2.getWidth(),containerLeft2.getHeight());
                }
              }
              // mode is already false, so save() records the detached state before initialize2
              // rebuilds the frame.
              save();
              initialize2();
            }
            // The flag is reset on every release, so a plain click without dragging never detaches
            // the panel.
            drag = false;
          }
        });
        textLeft1.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
          public void mouseDragged(java.awt.event.MouseEvent e) {
            drag = true;
          }
        });
      }
    }
    catch (Exception e) {
      Trace.error((listProjectsPanelClass==null) ? listProjectsPanelClass=classForName("org.objectweb.proed.chi.mainFrame.ListProjectsPanel") : listProjectsPanelClass,"getDragPanel()", e.getMessage());
    }
		return dragPanel;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private DragPanel getButtonPanel() {
    try {
      if (buttonPanel == null) {
        buttonPanel = new DragPanel(this);
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.add(getDetachButton(),BorderLayout.EAST);
      }
    }
    catch (Exception e) {
      Trace.error((listProjectsPanelClass==null) ? listProjectsPanelClass=classForName("org.objectweb.proed.chi.mainFrame.ListProjectsPanel") : listProjectsPanelClass,"getButtonPanel()", e.getMessage());
    }
		return buttonPanel;
	}

	/**
	 * This method initializes detachButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getDetachButton() {
    try {
      if (detachButton == null) {
        detachButton = new JButton();
        detachButton.setIcon(new ImageIcon(PropertiesManager.getResource("detach")));
        detachButton.setRolloverIcon(new ImageIcon(PropertiesManager.getResource("detach2")));
        detachButton.setContentAreaFilled(false);
        detachButton.setMargin(new Insets(0,0,0,0));
        detachButton.setBorderPainted(false);
        detachButton.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent e) {
            mode = false;
            initialize2();
          }
        });
      }
    }
    catch (Exception e) {
      Trace.error((listProjectsPanelClass==null) ? listProjectsPanelClass=classForName("org.objectweb.proed.chi.mainFrame.ListProjectsPanel") : listProjectsPanelClass,"getDetachButton()", e.getMessage());
    }
		return detachButton;
	}

	/**
	 * This method initializes container2
	 * 
	 * @return JDesktopPane
	 */
	private JDesktopPane getContainer2() {
    try {
      if (container2 == null) {
        container2 = new JDesktopPane();
        // The frame is added before the BorderLayout is set, so it keeps its own saved bounds
        // while right fills the centre.
        container2.add(getContainerLeft2(), null);
        container2.setLayout(new BorderLayout());
        container2.add(getRight(), BorderLayout.CENTER);
      }
    }
    catch (Exception e) {
      Trace.error((listProjectsPanelClass==null) ? listProjectsPanelClass=classForName("org.objectweb.proed.chi.mainFrame.ListProjectsPanel") : listProjectsPanelClass,"getContainer2()", e.getMessage());
    }
		return container2;
	}

	/**
	 * This method initializes containerLeft2
	 * 
	 * @return JInternalFrame
	 */
	private JInternalFrame getContainerLeft2() {
    try {
      if (containerLeft2 == null) {
        containerLeft2 = new JInternalFrame();
        // The four palette geometry keys must all be present and numeric, or parseInt throws and
        // the frame is left partly set up.
        containerLeft2.setLocation(Integer.parseInt(properties.getProperty("positionPaletteX")),Integer.parseInt(properties.getProperty("positionPaletteY")));
        containerLeft2.setSize(Integer.parseInt(properties.getProperty("widthPalette")),Integer.parseInt(properties.getProperty("heightPalette")));
        containerLeft2.setContentPane(getJContentPaneLeft2());
        containerLeft2.setTitle(getTitle());
        containerLeft2.setClosable(true);
        containerLeft2.setMaximizable(true);
        containerLeft2.setResizable(true);
        containerLeft2.putClientProperty("JInternalFrame.isPalette",Boolean.TRUE);
        containerLeft2.setVisible(true);
        containerLeft2.addComponentListener(new ComponentAdapter() {
          public void componentMoved(ComponentEvent e) {
            save();
          }

          public void componentResized(ComponentEvent e) {
            save();
          }
        });
        containerLeft2.addInternalFrameListener(new InternalFrameAdapter() {
          // Closing the palette returns to state 1 and saves mode true before the split pane is
          // rebuilt.
          public void internalFrameClosed(InternalFrameEvent e) {
            mode = true;
            save();
            initialize1();
          }
        });
      }
    }
    catch (Exception e) {
      Trace.error((listProjectsPanelClass==null) ? listProjectsPanelClass=classForName("org.objectweb.proed.chi.mainFrame.ListProjectsPanel") : listProjectsPanelClass,"getContainerLeft2()", e.getMessage());
    }
		return containerLeft2;
	}

	/**
	 * This method initializes jContentPaneLeft2
	 * 
	 * @return JPanel
	 */
	private JPanel getJContentPaneLeft2() {
    try {
      if (jContentPaneLeft2 == null) {
        jContentPaneLeft2 = new ProEdPanel();
        jContentPaneLeft2.setLayout(new BorderLayout());
        jContentPaneLeft2.add(getLeft(), BorderLayout.CENTER);
      }
    }
    catch (Exception e) {
      Trace.error((listProjectsPanelClass==null) ? listProjectsPanelClass=classForName("org.objectweb.proed.chi.mainFrame.ListProjectsPanel") : listProjectsPanelClass,"getJContentPaneLeft2()", e.getMessage());
    }
		return jContentPaneLeft2;
	}

	/**
	 * This method initializes right
	 * 
	 * @return JPanel
	 */
	private JPanel getRight() {
    try {
      if (right == null) {
        right = new ProEdPanel();
        right.setLayout(new BorderLayout());
      }
    }
    catch (Exception e) {
      Trace.error((listProjectsPanelClass==null) ? listProjectsPanelClass=classForName("org.objectweb.proed.chi.mainFrame.ListProjectsPanel") : listProjectsPanelClass,"getRight()", e.getMessage());
    }
		return right;
	}

	/**
	 * This method initializes left
	 * 
	 * @return JPanel
	 */
	private JPanel getLeft() {
    try {
      if (left == null) {
        left = new ProEdPanel();
        left.setLayout(new BorderLayout());
      }
    }
    catch (Exception e) {
      Trace.error((listProjectsPanelClass==null) ? listProjectsPanelClass=classForName("org.objectweb.proed.chi.mainFrame.ListProjectsPanel") : listProjectsPanelClass,"getLeft()", e.getMessage());
    }
		return left;
	}

	/**
	 * Properties are updated only in memory; nothing here writes them back to a file.
	 */
	protected void save() {
		properties.setProperty("mode",Boolean.toString(mode));
		properties.setProperty("side",Boolean.toString(side));
		// Only containers that have been built are saved, so keys for a state never built keep
		// their loaded values.
		if (container1 != null) {
			properties.setProperty("dividerOrientation",Integer.toString(container1.getOrientation()));
			properties.setProperty("dividerLocation",Integer.toString(container1.getDividerLocation()));
		}
		if (containerLeft2 != null) {
			properties.setProperty("positionPaletteX",Integer.toString(containerLeft2.getX()));
			properties.setProperty("positionPaletteY",Integer.toString(containerLeft2.getY()));
			properties.setProperty("heightPalette",Integer.toString(containerLeft2.getHeight()));
			properties.setProperty("widthPalette",Integer.toString(containerLeft2.getWidth()));
		}
	}

	private void load() {
    try {
      // The properties file is found through the class loader of PropertiesManager, so
      // Projects.properties must be on that loader's classpath; if it is missing, getResource
      // returns null and the failure is only logged.
      InputStream is = (InputStream) ((propertiesManagerClass==null) ? propertiesManagerClass=classForName("org.objectweb.proed.resources.PropertiesManager") : propertiesManagerClass).getClassLoader().getResource("Projects.properties").getContent();
      properties.load(is);
      mode = Boolean.valueOf(properties.getProperty("mode")).booleanValue();
      side = Boolean.valueOf(properties.getProperty("side")).booleanValue();
    }
    catch (Exception e) {
      Trace.error((listProjectsPanelClass==null) ? listProjectsPanelClass=classForName("org.objectweb.proed.chi.mainFrame.ListProjectsPanel") : listProjectsPanelClass,
          "load()", e.getMessage());
    }
		// build both states so that all components exist
		initialize1();
		// initialize2 runs last, so the panel always ends up showing state 2 whatever mode was
		// loaded, and both containerLeft2 and container1 exist before any listener calls save().
		initialize2();
	}

  public void setFirstContent(Component component) {
    try {
      // right is null if the constructor failed before getRight ran; the resulting exception is
      // only logged.
      right.removeAll();
      right.add(component,BorderLayout.CENTER);
    }
    catch (Exception e) {
      Trace.error((listProjectsPanelClass==null) ? listProjectsPanelClass=classForName("org.objectweb.proed.chi.mainFrame.ListProjectsPanel") : listProjectsPanelClass,"setFirstContent()", e.getMessage());
    }
  }
  
  public void setSecondContent(Component c) {
    try {
      left.removeAll();
      left.add(c,BorderLayout.CENTER);
    }
    catch (Exception e) {
      Trace.error((listProjectsPanelClass==null) ? listProjectsPanelClass=classForName("org.objectweb.proed.chi.mainFrame.ListProjectsPanel") : listProjectsPanelClass,"setSecondContent()", e.getMessage());
    }
  }
  
	private String getTitle() {
		return title;
	}

	public void refreshTitle() {

		title = PropertiesManager.getProperty("listProjects");
		// containerLeft2 and textLeft1 must already exist, so this needs a completed construction.
		containerLeft2.setTitle(getTitle());
		textLeft1.setText(getTitle());
		validate();
	}

	public void refreshSplitPane() {
		container1.updateUI();
	}
  
  
  
  private static class DragPanel extends JPanel {

    private static final long serialVersionUID = -276660697844011628L;
    private final ListProjectsPanel  owner;

    private DragPanel(ListProjectsPanel lpp) {
      owner = lpp;
    }
    
    protected void paintComponent(Graphics g) {
      ImageIcon icon = new ImageIcon(PropertiesManager.getResource("border"));
      // The border image is stretched over a very large fixed area, so it always covers the panel
      // whatever its real size.
      g.drawImage(icon.getImage() , 0, 0,100000,1700, null);
    }
  }
  
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // A missing class is rethrown as an Error rather than returned as null.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
}  //  @jve:decl-index=0:visual-constraint="116,-1"
