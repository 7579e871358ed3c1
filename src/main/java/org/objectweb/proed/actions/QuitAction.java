package org.objectweb.proed.actions;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import org.objectweb.proed.BonitaEngine;
import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.components.ProEdDialogPane;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.resources.PropertiesManager;

/** This class allows to quit the application. The method is actionQuit(). */
public class QuitAction extends ActionDefault {

	private static final long serialVersionUID = 6558117032857840599L;

	/*Constructor*/

	public QuitAction (MainFrame owner)
	{
		super (owner);
	}
	
	/**
	* Method invoked when the action is performed.
	*/
	
	public void actionPerformed(ActionEvent evt)
	{
		try
		{
			actionQuit();
		}
		catch (Exception e)
		{
			Trace.error(e.getClass(),"actionPerformed()",e.getMessage());
		}
	}

	/**
	 * Quits the application after offering to save every opened project.
	 *  
	 */

	public void actionQuit() {
		String message = "";
		
		BonitaEngine.closeBeans();
		// if the Project Manager contains a Project List
		if (owner.getProjectManager().getList() != null) {

			Iterator iterProject = owner.getProjectManager().getList()
					.iterator();
			while (iterProject.hasNext()) {
				// For each project
				ProEdProject currentProject = (ProEdProject) iterProject.next();

				message = PropertiesManager.getProperty("Save.Info.Text");
				message = Utils.replaceAll(message, "%FILENAME", currentProject
						.getFileName());
				int ret = owner.MessageBox(message,
						ProEdDialogPane.YES_NO, null);
				if (ret == 1) {
					new ProjectSaveAction(owner)
							.saveProject(currentProject);
				}
			}
		}

		// QUIT the application after saving eventual modifications

		System.exit(0);
	}
}
