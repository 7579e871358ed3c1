/*
 * Shows two bevelled labels: the connected user filling the centre and the selection count on the
 * west edge. Their texts are built from translated properties, with placeholders shown until
 * setUserConnected or setElementSelected replaces them. The plain user name is kept separately, so
 * callers need not parse it out of the label.
 */
package org.objectweb.proed.chi.mainFrame;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.objectweb.proed.Trace;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * this class is use to show the user connected to ProEd.
 */
public class StatusBar extends JPanel{


	private static final long serialVersionUID = -4314861820184460330L;
	
	/**
	 * Label for the user connected.
	 */	
	protected JLabel userConnected ;
	
	/**
	 * Label for the element selected.
	 */	
	protected JLabel elementSelected ;
	
	/**
	 * The label for the user name who is connected.
	 */
	private String propUserConnected = PropertiesManager.getProperty("UserConnected")+":";
	
	/**
	 * Property for the element selected.
	 */
	private String propElementSelected = " "+ PropertiesManager.getProperty("ElementsSelected");

	/**
	 * Variable for the name of the user connected.
	 */
	private String user = null;
	
	/**
	 * Constructor method for StatusBar.
	 */
	public StatusBar(){
		try{
			// Set the layout of the statusBar
			setLayout( new BorderLayout()) ;
			
			// Set the content of the 2 labels
			String propUserConnectedNull = PropertiesManager.getProperty("UserConnectedNull");
			// Initial text is the translated prefix, a colon, then the placeholder, e.g. prefix
			// "User" and placeholder "nobody" give "User:nobody".
			userConnected = new JLabel(propUserConnected+propUserConnectedNull, JLabel.CENTER);
			String propElementSelectedNull = PropertiesManager.getProperty("ElementSelectedNull");
			// The count placeholder goes first and propElementSelected adds a leading space,
			// matching the format setElementSelected writes later.
			elementSelected = new JLabel (propElementSelectedNull+ propElementSelected);
			
			// Set a border for the 2 JLabels
			userConnected.setBorder(BorderFactory.createLoweredBevelBorder()) ;
			elementSelected.setBorder(BorderFactory.createLoweredBevelBorder()) ;
			
			// Add these 2 labels to the statusBar
			add (userConnected, BorderLayout.CENTER) ;
			// BorderLayout gives WEST its preferred width and CENTER everything left, so the user
			// label stretches across the bar.
			add (elementSelected, BorderLayout.WEST) ;
			
		} catch (Exception e) {
			Trace.error(StatusBar.class, "StatusBar()",e.getMessage()) ;
		}	
	}

	/**
	 * @return the name of the user who is connected
	 */
	public String getUserConnected(){
		// Returns the whole label text, prefix included; getUser gives the bare name.
		return	userConnected.getText() ;
	}

	/**
	 * @return the number of elements selected 
	 */
	public String getElementSelected(){
		// Returns the label text with its translated suffix, not just the count.
		return	elementSelected.getText() ;
	}

	/**
	 * Set the name of the user connected
	 * @param user
	 */
	public void setUserConnected(String user){
		try{
			// The prefix is re-read rather than taken from propUserConnected, so a changed
			// translation shows on the next call; user is stored only if this line did not throw.
			userConnected.setText(PropertiesManager.getProperty("UserConnected")+":"+user) ;
			this.user = user;
		} catch (Exception e) {
			Trace.error(StatusBar.class, "setUserConnected()",e.getMessage()) ;
		}
	}

	/**
	 * Set the number of elements selected
	 * @param element 1 or more elements,
	   we set Element(s) if more are selected
	*/
	public void setElementSelected(String element){
		try{
			// Builds count, space, suffix, e.g. "3" gives "3 " followed by the translated suffix.
			elementSelected.setText( element	+ " "+ PropertiesManager.getProperty("ElementsSelected")) ;
		} catch (Exception e) {
			Trace.error(StatusBar.class, "setNumElementsSelected()",e.getMessage()) ;
		}
	}
	
	/**
	 * @return the name of the user who is connected
	 */
	public String getUser(){
		return user;
	}
}
