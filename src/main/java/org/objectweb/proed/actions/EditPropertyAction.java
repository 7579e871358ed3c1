/*
 * Edits the property in the selected table row on a double click or an action event. It opens a
 * DatafieldDialog filled with that property and attaches a ValidateProperty listener to its
 * validate button. The listener also receives the main frame, the table and the optional activity.
 */
package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.objectweb.proed.Trace;
import org.objectweb.proed.chi.components.ProEdJTable;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.chi.panels.DatafieldDialog;
import org.objectweb.proed.graphModel.ProcessActivity;
import org.objectweb.proed.graphModel.Property;

	public class EditPropertyAction extends MouseAdapter implements ActionListener
		 {
		private MainFrame owner;
		private ProEdJTable t;
                /**
                 * Left null by the two-argument constructor and passed on unchanged to
                 * ValidateProperty.
                 */
                private ProcessActivity activity;
		public EditPropertyAction ( MainFrame owner, ProEdJTable t )
			 {
			this.owner = owner;
			this.t = t; 
			}
	    /**
	     * Variant used when the property belongs to an activity.
	     */
	    public EditPropertyAction ( MainFrame owner, ProEdJTable t , ProcessActivity activity)
			 {
			this.owner = owner;
			this.activity = activity;
			this.t = t;
			}
		public void mouseClicked ( MouseEvent e )
			 {
			try
				 {
				// Only double clicks open the dialog.
				if (e.getClickCount () == 2)
					 {
					executeEditAction ();
					}
				}
			catch (RuntimeException e1)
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
			// With no row selected, no dialog is created.
			if ( t.getSelectedRows ().length == 0 )
				 {
				return;
				}
			DatafieldDialog d = new DatafieldDialog (owner, false, true);
			// Column 0 of the selected row holds the Property; it is read again for the listener,
			// so both refer to the same row as long as the selection is unchanged in between.
			d.setData ( (Property) t.getModel ().getValueAt (t.getSelectedRow (), 0));
			d.getButtonValidate ().addActionListener (new ValidateProperty (owner, d,
				(Property) t.getModel ().getValueAt (t.getSelectedRow (), 0), t, activity
					));
			d.setVisible (true);
			}

		}
