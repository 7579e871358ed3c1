package org.objectweb.proed.chi.panels;

import java.util.Collection;

import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.components.ProEdJTable;
import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.chi.components.ProEdTableModel;
import org.objectweb.proed.chi.components.ProEdUtils;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.CollectionElement;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.Subflow;
import org.objectweb.proed.resources.PropertiesManager;

/**
 * This class generate panel associated to the activitie's list for an activity (block activity).
 *
 */
public class ActivitiesPanel  extends ProEdPanel {
	
	/** The serial ID */
    private static final long serialVersionUID = -7194361903051424116L;
    
    /** Const for parsing property*/
    private static final String CSTE_ACTIVITES= "Activities";
    
    /**
     * Get the activities panel
     * @param title
     * @param object
     * @return
     */
    public static ProEdPanel getActivitiesPanel(String title, Object object)
    {
    	ProEdPanel panel = 	new ProEdPanel();
    	
    	try
        {
    		//Create new array of string that contains the list of columns names
    		String param= PropertiesManager.getProperty("New.Activities.Field");
			// Each space-separated field name selects a column title property, so the column count
			// follows the configuration while the data below always fills two columns.
			String fields[]=Utils.tokenize(param," ");
			String[] colNames = new String[fields.length];
			
            for (int i=0;i<fields.length;i++)
            {
               	colNames[i]=PropertiesManager.getProperty("New.Activities."+fields[i]+".Text");
             }
            
            //Create new array of objects that contains the list of informations for datas of table
            if (object!=null)
            {
            	// A project or subflow lists its workflow's activities, and a block activity its
            	// activity set. Any other object, or a null list, leaves the empty panel that was
            	// created first.
            	CollectionElement collElement=null;
                Collection activities;
                if (object instanceof ProEdProject)
                    collElement= ((ProEdProject)object).getMyProcesses().getMainWorkflow();
                else if (object instanceof Subflow)
                    collElement = ((Subflow)object).getWorkflow();
                else if (object instanceof BlockActivity)
                    collElement = ((BlockActivity) object).getActivitySet();
                if ((collElement!=null) && (collElement.getProcessActivities()!=null))
                {
                    activities = collElement.getProcessActivities();
                    Object[] listObject = activities.toArray();
                    //Create data table
                    Object[][] data=new Object[listObject.length][2];
                    for (int i=0;i<listObject.length;i++)
                    {
                        data[i][0]= ((ProcessActivity)listObject[i]).getName();
                        // The activity type is used as a property key, so the table shows its
                        // localized label, not the raw type.
                        data[i][1]= PropertiesManager.getProperty(((ProcessActivity)listObject[i]).getType());
                    }
                  
                    ProEdTableModel model = new ProEdTableModel(colNames,data);
                   
                    //insert table in activities panel
                    panel = 
                        ProEdUtils.createPanelVisualization(title,new ProEdJTable(model));
                }
            }   	
        }
    	catch (Exception e)
        {
    		e.printStackTrace();
            Trace.error(ActivitiesPanel.class, "getActivitiesPanel()", e.getMessage());
        }
    	return panel;
    }

}
