/*
 * Handles a delete request on a deadline table. It reads the deadline held in the first column of
 * the selected row and asks the user to confirm with a message built from the Delete.Title and
 * Delete.Text properties. On confirmation it removes the deadline from the activity's list and the
 * row from the table model. Any exception is logged through Trace instead of reaching the Swing
 * event thread.
 */
package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.chi.components.ProEdJTable;
import org.objectweb.proed.chi.components.ProEdTableModel;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.DeadLine;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.resources.PropertiesManager;

	public class DeleteDeadlineAction implements ActionListener
	{
	private MainFrame owner;
	private ProEdJTable table;
	private ProcessActivity activity;
	private JDialog parentDialog;
	public DeleteDeadlineAction ( MainFrame owner, ProEdJTable t,  ProcessActivity activity, JDialog parentDialog )
		{
		this.owner = owner;
		table = t;
		this.activity = activity;
		this.parentDialog = parentDialog;
		}
		public void actionPerformed (ActionEvent e)
			{
			try
				{
				// With nothing selected there is nothing to delete, so no confirmation box is
				// shown.
				if (table.getSelectedRows ().length == 0)
					{
					return;
					}
				DeadLine deadline = (DeadLine) table.getModel ().getValueAt (table.getSelectedRow (), 0);
				String title = PropertiesManager.getProperty ("Delete.Title");
				String text = PropertiesManager.getProperty ("Delete.Text");
				if ( deadline != null )
					{
					// %ELEMENT in both texts is replaced by the deadline's string form, so the
					// prompt names what will be removed.
					title = Utils.replaceAll (title, "%ELEMENT", deadline.toString ());
					text = Utils.replaceAll (text, "%ELEMENT", deadline.toString ());
					}
				// Only a return value of 1 from the YES_NO box goes ahead; any other
				// answer leaves both the activity and the table unchanged.
				if (owner.MessageBox (text, title, ProEdDialogPane.YES_NO , parentDialog) == 1)
					{

					// With no activity bound, only the table row is removed.
					if (activity != null)
						activity.getDeadLines().remove (deadline);
					

					((ProEdTableModel) table.getModel ()).removeRow (table.getSelectedRow ());

					// Repaints the table so the removed row disappears at once.
					table.updateUI ();
					}
				}
			catch (Exception excn)
				{
				Trace.error (excn.getClass (), "actionPerformed()", excn.getMessage ());
				}
			}

		}
