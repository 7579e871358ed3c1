/*
 * Edits the deadline in the selected table row, triggered either by a double click or by an action
 * event. Both paths open a DeadlineDialog on that deadline and attach a ValidateDeadlineAction to
 * its validate button. On validation, the dialog's condition and exception are written into the
 * same DeadLine object. The selected row's first two columns are then refreshed and the dialog is
 * disposed.
 */
package org.objectweb.proed.actions;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.ProEdJTable;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.panels.DeadlineDialog;
import org.objectweb.proed.graphModel.DeadLine;

	public class EditDeadlineAction extends MouseAdapter implements ActionListener
		 {
		private MainFrame owner;
		private ProEdJTable t;
		public EditDeadlineAction ( MainFrame owner, ProEdJTable t )
			{
			this.owner = owner;
			this.t = t;
			}
		public void mouseClicked ( MouseEvent e )
			 {
			try
				 {
				// Single clicks are ignored, so selecting a row does not open the editor.
				if (e.getClickCount () == 2)
					 {
					executeEditAction ();
					}
				}
			catch (HeadlessException e1)
				 {
				Trace.error (this.getClass (), "mouseClicked(evt)", e1.getMessage ());
				}
			}

		public void actionPerformed ( ActionEvent e )
			 {
			try
				 {
				executeEditAction ();
				}
			catch (Exception excn)
				 {
				Trace.error (this.getClass (), "actionPerformed", excn.getMessage ());
				}
			}
		public void executeEditAction ()
			 {
			try
				 {
				// Nothing happens when no row is selected.
				if ( t.getSelectedRows ().length == 0 )
					 {
					return;
					}
				// The DeadLine in column 0 of the selected row is read once for the dialog and
				// again for the listener; both reads give the same object while the selection does
				// not move.
				DeadlineDialog d = new DeadlineDialog (true, owner,
					(DeadLine) t.getModel ().getValueAt (t.getSelectedRow (), 0), t);
				d.getButtonValidate ().addActionListener (new ValidateDeadlineAction (d, t,
					(DeadLine) t.getModel ().getValueAt (t.getSelectedRow (), 0)));
				d.setVisible (true);
				}
			catch (Exception excn)
				 {
				Trace.error (this.getClass (), "executeEditAction()", excn.getMessage ());
				}
			}
		/**
		 * Commits a DeadlineDialog's edits into the DeadLine it was opened on, changing that
		 * object in place rather than replacing it.
		 */
		public class ValidateDeadlineAction implements ActionListener
			 {
			private DeadlineDialog d;
			private ProEdJTable t;
			private DeadLine deadline;
			public ValidateDeadlineAction ( DeadlineDialog d, ProEdJTable t, DeadLine deadline )
				 {
				this.d = d;
				this.t = t;
				this.deadline = deadline;
				}
			public void actionPerformed (ActionEvent e)
				 {
				try
					 {
					  // Condition and exception are copied before the refresh, so the table shows
					  // the new values.
					  deadline.setCondition (d.getCondition ());
					  deadline.setException (d.getException());
					  refreshTableDeadlines (deadline);
					   d.dispose ();
					 }
				 catch (Exception excn)
					 {
					Trace.error (this.getClass (), "actionPerformed()", excn.getMessage ());
					}
				}
			/**
			 * Writes the deadline to column 0 and its exception to column 1 of the row selected at
			 * validation time, which assumes the selection still points at the edited row.
			 */
			public void refreshTableDeadlines ( DeadLine pr )
				 {
				t.setValueAt (pr, t.getSelectedRow (), 0);
				t.setValueAt (pr.getException() , t.getSelectedRow (), 1);
				}
			}

		}
