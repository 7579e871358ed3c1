package org.objectweb.proed.chi.mainFrame;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.ProjectListRenderer;
import org.objectweb.proed.chi.graph.SubflowGraph;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * Class who contains the subflow internal frame
 * contains a graph of type subflowGraph
 */
public class SubflowInternalFrame extends AbstractGraphInternalFrame implements ISubflowJComponent {

	/**
	 * Serial default version
	 */
	private static final long serialVersionUID = -5597545416182161908L;



	/**
	 * Constructor for the class, constructs a SubflowInternalFrame for a subflow of a project.
	 * @param owner the mainFrame
	 * @param subflow the subflow of this graph
	 * @param sourceProject the project of this graph
	 */
	public SubflowInternalFrame(MainFrame owner, Subflow subflow, ProEdProject sourceProject) {
		super(owner, sourceProject);
		try{
			//set the title of the window
			this.title_prefix = PropertiesManager.getProperty("Subflow.Title");
			// Title reads prefix - subflow [project], e.g. prefix "Subflow", subflow "Review",
			// project "Alpha" give "Subflow - Review [Alpha]".
			this.setTitle(title_prefix+ " - " + subflow.getName() + " ["+sourceProject.getName()+"]");
			
			//set the graph of the internal frame
			graph = new SubflowGraph(owner, subflow);
			//initialise the subflowGraph
			initialize();
		} catch (RuntimeException e) {
			// A RuntimeException anywhere in this setup is logged, and the frame is still
			// constructed, possibly without its title or graph.
			Trace.error(this.getClass(), "GraphInternalFrame(owner, subflow, project)",e.getMessage()) ;
		}
	}
	
	
	/**
	 * method to change the title of the internal frame
	 * @param title the title to set
	 */
	public void refreshTitle (String title) {
		
		try{
            // The prefix is re-read on every call, so a language change shows up.
            title_prefix = PropertiesManager.getProperty("Subflow.Title");
           
            // if no name is set
            String nameOfSubflow="";
            // The subflow name is looked up only when graph is a SubflowGraph; otherwise a null
            // title leaves an empty name between the dash and the brackets.
            if(graph instanceof SubflowGraph){
                    nameOfSubflow = ((SubflowGraph)graph).getSubflowConcerned().getName();
            }
            
            // A null title reuses the subflow's current name, e.g. when only the prefix changed; a
            // non-null title, such as a new name, is shown in its place.
            if (title == null){
            	this.setTitle(title_prefix+" - "+nameOfSubflow+" ["+ this.projectConcerned.getName()+ "]");
            } else {
            	this.setTitle(title_prefix+ " - " +title+" ["+ this.projectConcerned.getName()+ "]");
            }
            
		} catch (RuntimeException e) {
			Trace.error(this.getClass(), "refreshTitle(String title)",e.getMessage()) ;
		}
	}


	/**
	 * Method to set the icon of the internal frame
	 */
	protected void setIcon(){
		// Overrides the inherited hook so this frame shows the subflow icon from
		// ProjectListRenderer.
		this.setFrameIcon(ProjectListRenderer.getIconSubflow());
	}
	
}
