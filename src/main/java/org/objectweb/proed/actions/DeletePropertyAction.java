/*
 * Deletes the selected data property of a process activity after confirmation. It first gives up
 * when the main frame's isInCondition check returns true for the property. Otherwise it removes
 * the property from the activity and clears it from the propagated properties of every following
 * activity in the concerned workflow. It then removes the property's datafield from that workflow
 * and finally drops the table row. Errors are logged through Trace.
 */
package org.objectweb.proed.actions;

import bsoa.xform.XformManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.chi.components.ProEdJTable;
import org.objectweb.proed.chi.components.ProEdTableModel;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.panels.ProcessActivityDialog;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.Property;
import org.objectweb.proed.resources.PropertiesManager;

	public class DeletePropertyAction implements ActionListener
	{
	private MainFrame owner;
	private ProEdJTable table;
	private ProcessActivity activity;
	private ProcessActivityDialog dialog;
	public DeletePropertyAction ( MainFrame owner, ProEdJTable t, ProcessActivity activity
		, ProcessActivityDialog pc )
		{
		this.owner = owner;
		table = t;
		this.activity = activity;
		dialog = pc;
		}
		public void actionPerformed (ActionEvent e)
			{
			try
				{
				if (table.getSelectedRows ().length == 0)
					{
					return;
					}
				Property prop = (Property) table.getModel ().getValueAt (table.getSelectedRow (), 0
					);
				// When isInCondition returns true for the property's string form, nothing is
				// deleted and no confirmation is shown.
				if ( owner.isInCondition ( prop.toString (), dialog))
					return;
				String title = PropertiesManager.getProperty ("Delete.Title");
				String text = PropertiesManager.getProperty ("Delete.Text");
				if ( prop != null )
					{
					title = Utils.replaceAll (title, "%ELEMENT", prop.toString ());
					text = Utils.replaceAll (text, "%ELEMENT", prop.toString ());
					}
				// Proceeds only when the YES_NO confirmation box returns 1.
				if (owner.MessageBox (text, title, ProEdDialogPane.YES_NO , dialog) == 1)
					{
					if (activity != null)
						activity.getProperties().remove (prop);
					// here we need to check all the following activities propagated properties. 
					List activities = null;
					if (owner != null && owner.getWorkflowConcerned () != null)
						{
						// getNextActivities supplies the successors of the activity whose
						// propagated copies are cleaned in the loop below; a null list skips that
						// loop.
						activities = owner.getWorkflowConcerned ().getNextActivities
							( activity );
						}
					if (activities != null)
						{
						for ( Iterator i = activities.iterator (); i.hasNext (); )
							{
							ProcessActivity nextActivity = (ProcessActivity) i.next ();
							// Each successor is handed the same Property object that was removed
							// from the activity.
							nextActivity.deletePropagatedPropertie ( prop );
							}
						}
						
					// Without a concerned workflow the datafield removal is skipped, but the
					// activity and the table are still updated.
					if (owner.getWorkflowConcerned() != null)
						owner.getWorkflowConcerned().removeDatafield(prop.getDatafield());
	
					XformManager xFormMgr = UtilXFormManager.initXFormManagerBean();
					if (PropertiesManager.isRemote()&& xFormMgr!= null)
						{
						}
					((ProEdTableModel) table.getModel ()).removeRow (table.getSelectedRow ());

					// Repaints the table so the deleted row vanishes immediately.
					table.updateUI ();
					}
				}
			catch (Exception excn)
				{
				Trace.error (excn.getClass (), "actionPerformed()", excn.getMessage ());
				}
			}

		}
