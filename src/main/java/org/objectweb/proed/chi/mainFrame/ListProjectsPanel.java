/*
 * Hosts a detachable panel beside a main content panel and keeps their layout between sessions. In
 * the docked mode a one-touch split pane shows both panels, with a title bar above the detachable
 * one. Dragging that title or pressing its detach button switches to a desktop pane, where the
 * same panel sits in a palette internal frame floating over the main content; closing the frame
 * docks it again. The two content panels and the title bar are single instances that move into
 * whichever layout was built last. Mode, side, divider and frame geometry are read from
 * Projects.properties at startup and updated in memory by save() whenever they change.
 */
package org.objectweb.proed.chi.mainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.net.URL;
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
 * This class allows to manage a panel with 2 tabs and a navigation mode
 * (default mode switch tabs, and secondary mode shows the 2 tabs)
 */
public class ListProjectsPanel extends JPanel{
	
	/**
	 * default serial version UID.
	 */
	private static final long serialVersionUID = 1590056504286601183L;

	/**
	 * Container for upper and lower tabs.
	 */
	private JSplitPane container1 = null;
	
	/**
	 * Secondary mode container, find the first tab and become an InternalFrame.
	 */
	private JInternalFrame containerLeft2 = null;
	
	/**
	 * ContentPane for secondary mode container.
	 */
	private JPanel jContentPaneLeft2= null;

	/**
	 * Container for lower tab.
	 */
	private JPanel containerLeft1 = null;
	
	/**
	 * Container for upper tab.
	 */
	private JPanel right = null;
	
	/**
	 * nameTab for containerLeft1.
	 */
	private JLabel textLeft1 = null;

	/**
	 * Container for secondary tab.
	 */
	private JPanel left= null;

	/**
	 * Drag panel for tabLeft1.
	 */
	private DragPanel dragPanel = null;
	
	/**
	 * DesktopPane as InternalFrame container.
	 */
	private JDesktopPane container2 = null;
	
	/**
	 * Drag panel for the detach Button.
	 */
	private DragPanel buttonPanel = null;
	
	/**
	 * Detach Button for move to secondary mode.
	 */
	private JButton detachButton = null;
	
	/**
	 * Boolean to detect drag, to create the InternalFrame on his new position.
	 */
	private boolean drag = false;
	
	/**
	 * Saved properties, save and load position and size of every ui element.
	 */
	private Properties properties = new Properties();
	
	/**
	 * Mode in which the panel is shown. (true : navigate through tabs)
	 * (false : all tabs are shown).
	 */
	private boolean mode = true;
	
	/**
	 * Side of containerLeft1 in the split pane. (true : left or top)
	 * (false : right or bottom)
	 */
	private boolean side = true;

	/**
	 * Name of the tab and the window.
	 */
	private String title = "";

	/**
	 * Constructor for ListProjectsPanel, get the name of the two tabs depending on the translation.
	 */
	public ListProjectsPanel() {
		try{
			// title must be set before initialize, because getDragPanel and getContainerLeft2 copy
			// it into the label and the frame title when they are first built.
			title = PropertiesManager.getProperty("listProjects");
			initialize();
		} catch (Exception e) {
			Trace.error(ListProjectsPanel.class, "ListProjectsPanel()",e.getMessage()) ;
		}
	   	
	}
	
	/**
	 * Initialize the interface for mode 1 or mode 2.
	 */
	private void initialize() {
		try{
			// load builds both layouts before the stored mode picks one, so container1,
			// containerLeft2 and textLeft1 already exist whichever mode is shown; the drop handler
			// and refreshTitle rely on that.
			load();
			// Rebuilding the chosen layout last also moves the shared left, right and title panels
			// into it, since a Swing component has only one parent at a time.
			if(mode){
				initialize1();
			}else{
				initialize2();
			}
	     } catch (Exception e) {
			Trace.error(ListProjectsPanel.class, "initialize()",e.getMessage()) ;
		}
	}
	
	/**
	 * Initialize the interface for mode 1 : OneTouchExpandable, navigate through the two tabs
	 * (default mode)
	 * repaint the container.
	 */
	private void initialize1(){
		try{
			removeAll();
			// Dropping the cached split pane and tab container forces them to be rebuilt from the
			// current properties (orientation, divider location, side); dragPanel, left and right
			// are kept and only re-parented.
			container1 = null;
			containerLeft1 = null;
			
			this.setLayout(new BorderLayout());
			this.add(getContainer1(), BorderLayout.CENTER);

			paintAll(this.getGraphics());
			
	    }catch (Exception e){
			Trace.error(ListProjectsPanel.class, "initialize1()",e.getMessage()) ;
		}
	}
	
	/**
	 * Initialize the interface for mode 2 : allmost the same for mode 1, but it's allow to show
	 * branch and detached tab at the same time like internalFrame.
	 */
	private void initialize2(){
		try{
			removeAll();
			// Clearing these forces a new internal frame whose location and size come from the
			// properties, which is how a drop position saved just before takes effect.
			container2 = null;
			containerLeft2 = null;
			jContentPaneLeft2 = null;
			
			this.setLayout(new BorderLayout());
			this.add(getContainer2(), BorderLayout.CENTER);
			
			paintAll(this.getGraphics());
	     } catch (Exception e) {
			Trace.error(ListProjectsPanel.class, "initialize2()",e.getMessage()) ;
		}
	}

	/**
	 * get SplitPane container for two tab.
	 * add side if side is activate.
	 * @return the SplitPane container.
	 */
	private JSplitPane getContainer1() {
			
		try{
			if (container1 == null) {
				container1 = new JSplitPane() ;
				container1.setOneTouchExpandable(true);
				container1.setOrientation(Integer.parseInt(properties.getProperty("dividerOrientation")));
			
				// A resize weight of 1 gives extra space to the left/top component and 0 gives it
				// to the right/bottom one; in both branches that is the panel from getRight, so
				// the detachable tab keeps its size when the window grows.
				if(!side){
					container1.setResizeWeight(1);
				}else{
					container1.setResizeWeight(0);
				}
								
				// UIManager defaults are global: they apply to split panes whose UI is installed
				// afterwards, including this one when refreshSplitPane calls updateUI.
				UIDefaults uidef = UIManager.getDefaults(); 
				uidef.put("SplitPaneDivider.border", BorderFactory.createMatteBorder(0,0,2,2, Color.black)); 
				uidef.put("SplitPane.background", new Utils().getColor());
				uidef.put("SplitPane.dividerSize", new Integer(8)); 	
				
				container1.setDividerLocation(Integer.parseInt(properties.getProperty("dividerLocation")));

				// JSplitPane's left/right and top/bottom setters fill the same two slots, so side
				// alone decides whether the detachable tab comes first (true) or second (false).
				if (container1.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
					if(side){
						container1.setLeftComponent(getContainerLeft1());
						container1.setRightComponent(getRight());
					}else{
						container1.setLeftComponent(getRight());
						container1.setRightComponent(getContainerLeft1());
					}
				}else {
					if(side){
						container1.setTopComponent(getContainerLeft1());
						container1.setBottomComponent(getRight());
					}else{
						container1.setTopComponent(getRight());
						container1.setBottomComponent(getContainerLeft1());
					}
				}
				
				container1.addPropertyChangeListener(
                new PropertyChangeListener() {
                    public void propertyChange(final PropertyChangeEvent e) {
                        String propertyName = e.getPropertyName();

                        // lastDividerLocation changes whenever the divider location is set, so
                        // every divider drag or one-touch click is stored through save().
                        if (propertyName.equals("lastDividerLocation")) {
                        	save();
                        }
                       }
                  }
                );
			}
		}catch (Exception e){
			// A missing or non-numeric dividerOrientation or dividerLocation property makes
			// parseInt throw; the error is logged and the partly configured pane is still
			// returned.
			Trace.error(ListProjectsPanel.class, "getContainer1()",e.getMessage()) ;
		}
		return container1 ;
	}

	/**
	 * get the Container lower tab.
	 * contain DragPanel and secondary panel.
	 * @return the container of the secondary tab
	 */
	private JPanel getContainerLeft1() {
		try{
			if (containerLeft1 == null) {
				containerLeft1 = new JPanel();
				containerLeft1.setLayout(new BorderLayout());
				// The title bar goes NORTH and the shared left panel fills the rest; adding left
				// here takes it out of the internal frame's content pane if it was there.
				containerLeft1.add(getDragPanel(), BorderLayout.NORTH) ;
				containerLeft1.add(getLeft(), BorderLayout.CENTER) ;
				containerLeft1.setBorder(BorderFactory.createMatteBorder(0,2,2,0, Color.black)); 
			}
		}catch (Exception e){
			Trace.error(ListProjectsPanel.class, "getContainerLeft1()",e.getMessage()) ;
		}
		return containerLeft1 ;
	}

	/**
	 * custom class for make more beautiful title bar panel.
	 */
	private class DragPanel extends JPanel{
		
		/**
		 * default serial version UID
		 */
		private static final long serialVersionUID = -276660697844011628L;

		/**
		 * repaint the gradient background with properties image.
		 */
		@Override
		protected void paintComponent(Graphics g) {
			// The image is loaded on every paint and drawn scaled into a fixed 100000 by 1700 box
			// from the origin, so it covers the whole bar; only its top strip shows in a bar this
			// short.
			Image imgFond = new ImageIcon(PropertiesManager.getResource("border")).getImage();
			g.drawImage(imgFond, 0, 0, 100000 , 1700 , null);
		}
	}
	
	/**
	 * get the title bar panel of the first tab.
	 * contain the label and detach button.
	 * @return the title bar panel
	 */
	private DragPanel getDragPanel() {
		try{
			if (dragPanel == null) {
				dragPanel = new DragPanel() ;
				dragPanel.setSize(100, 17) ;
			
				dragPanel.setLayout(new BorderLayout()) ;
				
				textLeft1 = new JLabel() ;
				textLeft1.setText(getTitle()) ;
				textLeft1.setIcon(new ImageIcon (PropertiesManager.getResource("handle")));
				textLeft1.setFont(new Font ("Dialog", Font.BOLD, 12));
				textLeft1.setForeground(Color.white);
				// The move cursor marks the label as the drag handle; only the label carries the
				// mouse listeners, not the whole bar.
				textLeft1.setCursor(new Cursor(Cursor.MOVE_CURSOR));
				dragPanel.add(textLeft1, BorderLayout.CENTER) ;
				dragPanel.add(getButtonPanel(), BorderLayout.EAST) ;
				textLeft1.addMouseListener( new MouseAdapter(){
					
					/**
					 * Listenning the drop, for move the frame
					 * Detach at the X,Y position of the drop.
					 */
					@Override
					public void mouseReleased(MouseEvent e){
						// Only a release that follows a drag detaches; a plain click leaves drag
						// false and does nothing.
						if(drag){
							mode = false;
							
							// e.getX and e.getY are relative to the label at the top of the
							// detachable tab. When the tab comes first they are used as they are;
							// when it comes second they are shifted past the other panel and the
							// divider, e.g. horizontal split, divider at 200, size 8, release at x
							// 10 gives frame x 218.
							if(side){
								containerLeft2.setBounds(e.getX(), e.getY(), containerLeft2.getWidth(), containerLeft2.getHeight());
							}else{
								if(container1.getOrientation() == JSplitPane.HORIZONTAL_SPLIT){
									containerLeft2.setBounds(e.getX()+container1.getDividerLocation()+container1.getDividerSize(), e.getY(), containerLeft2.getWidth(), containerLeft2.getHeight());
								}else{
									containerLeft2.setBounds(e.getX(), e.getY()+container1.getDividerLocation()+container1.getDividerSize(), containerLeft2.getWidth(), containerLeft2.getHeight());
								}
							}
							
							// The old frame is moved first and save() copies its new bounds and
							// mode false into the properties, so the frame that initialize2
							// creates from them opens at the drop point.
							save();
							initialize2();
						}
						drag = false;
					}
				});
				textLeft1.addMouseMotionListener(new MouseMotionAdapter(){
					/**
					 * Listenning the drag, just save it for the drop
					 */
					@Override
					public void mouseDragged(MouseEvent e){
						drag = true;
					}
				});
			}
		} catch (Exception e) {
			Trace.error(ListProjectsPanel.class, "getDragPanel()",e.getMessage()) ;
		}
		return dragPanel ;
	}
	
	/**
	 * @return the button title bar panel
	 */
	private DragPanel getButtonPanel() {
		try{
			if (buttonPanel == null) {
				buttonPanel = new DragPanel() ;
				buttonPanel.setLayout(new BorderLayout()) ;
				// The button sits in its own DragPanel so the gradient background continues behind
				// it.
				buttonPanel.add(getDetachButton(), BorderLayout.EAST) ;
			}
		} catch (Exception e) {
			Trace.error(ListProjectsPanel.class, "getButtonPanel()",e.getMessage()) ;
		}
		return buttonPanel ;
	}
	
	/**
	 * @return the detach button of the first tab
	 */
	private JButton getDetachButton() {
		try{
			if (detachButton == null) {
				detachButton = new JButton() ;
				detachButton.setIcon(new ImageIcon (PropertiesManager.getResource("detach")));
				detachButton.setRolloverIcon(new ImageIcon (PropertiesManager.getResource("detach2")));
				// With no fill, border or margin the button shows only its icon, which switches to
				// detach2 on rollover.
				detachButton.setContentAreaFilled(false);
				detachButton.setMargin( new Insets( 0, 0, 0, 0 ) );
				detachButton.setBorderPainted( false );
				detachButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Detaching by button skips save, so the frame opens at the last stored
						// palette bounds.
						mode = false;
						initialize2();
						}
					});
			}
		} catch (Exception e) {
			Trace.error(ListProjectsPanel.class, "getDetachButton()",e.getMessage()) ;
		}
		return detachButton ;
	}
	
	/**
	 * 	get the DesktopPane for containing internalframe.
	 * add the firsts tab modified in the secondary mode too.
	 * @return the internalFrame container
	 */
	private JDesktopPane getContainer2(){
		try{
			if( container2== null){
				container2= new JDesktopPane();
				// The frame is added while the desktop pane has no layout manager, so the
				// BorderLayout set next never registers it; it keeps its own bounds and floats
				// over the content that fills CENTER.
				container2.add(getContainerLeft2(), null);
				 container2.setLayout(new BorderLayout()) ;
				 container2.add(getRight(), BorderLayout.CENTER) ;
			}
		} catch (Exception e) {
			Trace.error(ListProjectsPanel.class, "getContainer2()",e.getMessage()) ;
		}
		return container2;
	}

	/**
	 * get the InternalFrame for the first tab.
	 * save the position and size when moving.
	 * add the docking tab mode when the windows is closed.
	 * @return the first tab containing in a internalframe
	 */
	private JInternalFrame getContainerLeft2() {
		try{
			if( containerLeft2 == null){
				containerLeft2 = new JInternalFrame();
				// Location and size come from the stored palette keys; a missing key makes
				// parseInt throw, which skips the rest of the setup and logs the error.
				containerLeft2.setLocation(Integer.parseInt(properties.getProperty("positionPaletteX")), Integer.parseInt(properties.getProperty("positionPaletteY")));
				containerLeft2.setSize(Integer.parseInt(properties.getProperty("widthPalette")), Integer.parseInt(properties.getProperty("heightPalette")));
				containerLeft2.setContentPane(getJContentPaneLeft2());
				containerLeft2.setTitle(getTitle());
				containerLeft2.setClosable(true);
				containerLeft2.setMaximizable(true);
				containerLeft2.setResizable(true);
				// This client property asks the Metal look and feel to draw the frame with a
				// smaller palette title bar.
				containerLeft2.putClientProperty("JInternalFrame.isPalette", Boolean.TRUE);
				containerLeft2.setVisible(true);
				// Every move or resize updates the stored palette bounds, so the frame reopens
				// where it was left.
				containerLeft2.addComponentListener(new ComponentAdapter(){
					/**
					 * Listenning the move, save the new position.
					 */
					@Override
					public void componentMoved(ComponentEvent e){
						save();
					}
					/**
					 * Listenning the resize, save the new size.
					 */
					@Override
					public void componentResized(ComponentEvent e){
						save();
					}
				});
				containerLeft2.addInternalFrameListener(new InternalFrameAdapter(){
					/**
					 * Listenning the close, save and dock the tab again.
					 */
					@Override
					public void internalFrameClosed(InternalFrameEvent e){
						// mode is set before save so that docked is the stored mode; initialize1
						// then rebuilds the split pane and moves left back under the title bar.
						mode = true;
						save();
						initialize1();
					}
				});
			}
		} catch (Exception e) {
			Trace.error(ListProjectsPanel.class, "getContainerLeft2()",e.getMessage()) ;
		}
		return containerLeft2;
	}
	
	/**
	 * get the contentPane for first tab moved in secondary mode.
	 * @return contentPane
	 */
	private JPanel getJContentPaneLeft2(){
		try{
			if( jContentPaneLeft2 == null){
				jContentPaneLeft2 = new ProEdPanel();
				jContentPaneLeft2.setLayout(new BorderLayout()) ;
				// Adding the shared left panel here moves it out of containerLeft1 into the frame.
				jContentPaneLeft2.add(getLeft(), BorderLayout.CENTER) ;
			}
		} catch (Exception e) {
			Trace.error(ListProjectsPanel.class, "getJContentPaneLeft2()",e.getMessage()) ;
		}
		return jContentPaneLeft2;
	}

	/**
	 * get the content of the second tab.
	 * @return content of the second tab
	 */
	private JPanel getRight() {
		try{
			if (right == null) {
				// Created once and kept across every rebuild, so content set by setFirstContent
				// survives mode switches.
				right = new ProEdPanel();
				right.setLayout(new BorderLayout()) ;
			}
		} catch (Exception e) {
			Trace.error(ListProjectsPanel.class, "getRight()",e.getMessage()) ;
		}
        return right ;
	}

	/**
	 * get the content of first tab.
	 * @return content of first tab
	 */
	private JPanel getLeft() {
		try{
			if (left == null) {
				left = new ProEdPanel();
				left.setLayout(new BorderLayout()) ;
			}
		} catch (Exception e) {
			Trace.error(ListProjectsPanel.class, "getLeft()",e.getMessage()) ;
		}
		return left;
	}
	
    /**
     * save the mode, divider location, window size and position.
     */
    protected void save(){
		// Updates only the in-memory Properties; divider keys are skipped while container1 is null
		// and palette keys while containerLeft2 is null, so those keep their loaded values.
		properties.setProperty("mode", Boolean.toString(mode));
		properties.setProperty("side", Boolean.toString(side));
		if( container1 != null){
			properties.setProperty("dividerOrientation", Integer.toString(container1.getOrientation()));
			properties.setProperty("dividerLocation", Integer.toString(container1.getDividerLocation()));
		}
		if( containerLeft2 != null){
			properties.setProperty("positionPaletteX", Integer.toString(containerLeft2.getX()));
			properties.setProperty("positionPaletteY", Integer.toString(containerLeft2.getY()));
			properties.setProperty("heightPalette", Integer.toString(containerLeft2.getHeight()));
			properties.setProperty("widthPalette", Integer.toString(containerLeft2.getWidth()));
		}
    }
    
	/**
	 * load properties of the panel.
	 */
	private void load(){
		try {
			// The file is looked up through the class loader that loaded PropertiesManager, so it
			// must be on that classpath.
			URL urlResourceFile = PropertiesManager.class.getClassLoader().getResource("Projects.properties");
			InputStream is = (InputStream) urlResourceFile.getContent();
			properties.load(is);
			// Boolean.valueOf is true only for "true" in any letter case; a missing or different
			// value gives false, e.g. no mode key starts in the detached layout and no side key
			// puts the tab second.
			mode = Boolean.valueOf(properties.getProperty("mode")).booleanValue();
			side = Boolean.valueOf(properties.getProperty("side")).booleanValue();
		} catch (Exception exc) {
			Trace.error(ListProjectsPanel.class, "load()",exc.getMessage());
		}
		// Both layouts are built even if reading failed; with no properties loaded, their parseInt
		// calls throw and each getter logs the error.
		initialize1();
		initialize2();
	}
	
	/**
	 * Add a component in the first tab.
	 * @param c component
	 */
	public void setFirstContent(Component c){
		try{
			// Replaces whatever the getRight panel held; that panel is shared by both layouts, so
			// the content shows in either mode.
			right.removeAll();
			right.add(c, BorderLayout.CENTER) ;
		} catch (Exception e) {
			Trace.error(ListProjectsPanel.class, "setFirstContent()",e.getMessage()) ;
		}
	}
	
	/**
	 * Add a component in the secondary tab.
	 * @param c component
	 */
	public void setSecondContent(Component c){
		try{
			// Fills left, the panel that moves between the docked tab and the internal frame.
			left.removeAll();
			left.add(c, BorderLayout.CENTER) ;
		} catch (Exception e) {
			Trace.error(ListProjectsPanel.class, "setSecondContent()",e.getMessage()) ;
		}
	}

	/**
	 * @return title for the two tabs
	 */
	private String getTitle() {
		return title;
	}
	
	/**
	 * refresh the name for the two tabs.
	 */
	public void refreshTitle(){
		// Reloads the translated title and pushes it to both the frame title and the label; both
		// exist after construction because load builds both layouts.
		title = PropertiesManager.getProperty("listProjects");
		containerLeft2.setTitle(getTitle());
		textLeft1.setText(getTitle()) ;
        
        this.validate();
	}
	
	/**
	 * update the splitPane.
	 */
	public void refreshSplitPane(){
		// updateUI reinstalls the split pane's UI, which picks up the divider border, background
		// and size that getContainer1 put into UIManager.
		container1.updateUI();
	}
}
