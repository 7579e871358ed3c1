/*
 * A menu action that chooses what EditXForm works on from the graph selection. An activity, route,
 * block or subflow cell passes its activity together with the concerned workflow and the main
 * frame. An empty selection passes no activity, for the process's form; the main frame is passed
 * too, as the remote mode reads its selected project. No dialog is given, so EditXForm skips its
 * validate-and-save step.
 */
package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.graph.ActivityCell;
import org.objectweb.proed.chi.graph.BlockActivityCell;
import org.objectweb.proed.chi.graph.RouteActivityCell;
import org.objectweb.proed.chi.graph.SubflowCell;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.ProcessActivity;

/**
 * Opens the XForm editor for the selected cell, or for the whole process
 * when nothing is selected.
 */
public class EditXFormAction extends ActionDefault {
    private static final long serialVersionUID = -8154757479833994639L;

    public EditXFormAction(MainFrame owner) {
        super(owner);
    }

    public void actionPerformed(ActionEvent event) {
        try {
            // Without a graph, nothing happens.
            if (owner.getGraph() != null) {
                Object o = owner.getGraph().getSelectionCell();
            	
		if(o != null) {
		    // The tests run in order, so a cell matching more than one of these classes takes the
		    // first branch; any other kind of selected object opens nothing.
		    if( o instanceof ActivityCell)
			 new EditXForm(owner.getWorkflowConcerned(), ((ActivityCell) o).getActivity(), owner).actionPerformed(event);
		     else if( o instanceof RouteActivityCell ) 
			 new EditXForm(owner.getWorkflowConcerned(),((RouteActivityCell) o).getActivity(), owner).actionPerformed(event);
		     else if( o instanceof BlockActivityCell ) 
			 new EditXForm(owner.getWorkflowConcerned(),((BlockActivityCell) o).getActivity(), owner).actionPerformed(event);
		    else if( o instanceof SubflowCell )
			 new EditXForm(owner.getWorkflowConcerned(),((SubflowCell) o).getActivity(), owner).actionPerformed(event);
		}
                else {
                    new EditXForm(owner.getWorkflowConcerned(), (ProcessActivity) null, owner).actionPerformed(event);
		}
            }
        } catch (Exception exn) {
            Trace.error(this.getClass(), "actionPerformed()", exn.getMessage());
        }
    }
} //~class
