/*
 * Exports the current graph as a JPEG image. A save dialog limited to .jpeg files proposes the
 * project name plus that extension. On approval, the graph is painted into an RGB image of the
 * graph's size and written with ImageIO. Failures are printed and the action ends without an
 * image.
 */
package org.objectweb.proed.actions;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.ProEdProject;
import org.objectweb.proed.resources.PropertiesManager;

public class ExportAction extends ActionDefault {

	private static final long serialVersionUID = 240403274427532023L;

	public ExportAction(MainFrame owner) {
		super(owner);
	}

	/**
	 * Extension used both as the suffix of the suggested file name and by the filter.
	 */
	private static final String EXTENSION_JPG = ".jpeg";

	public void actionPerformed(final ActionEvent event) {
		if (owner.getGraph() != null) {
			try {

				final JFileChooser fc = new JFileChooser(new File("."));
				fc.setDialogTitle(PropertiesManager.getProperty("Export.Text"));

				fc.addChoosableFileFilter(new ProEdJpegFilter());

				// Removing the accept-all filter leaves the JPEG filter as the only choice.
				fc.setAcceptAllFileFilterUsed(false);

				// Suggest default name
				fc.setSelectedFile(new File(((ProEdProject) owner
						.getProjectSelected()).getName() + EXTENSION_JPG));

				// Dialog box FileSave
				int returnVal = fc.showSaveDialog(owner);

				// If user selected file from dialog box
				if (returnVal == JFileChooser.APPROVE_OPTION) {

					// The image takes the graph component's current pixel size, so an 800 by 600
					// graph gives an 800 by 600 image; TYPE_INT_RGB has no alpha channel, which
					// suits JPEG.
					final BufferedImage image = new BufferedImage(owner
							.getGraph().getWidth(), owner.getGraph()
							.getHeight(), BufferedImage.TYPE_INT_RGB);
					final Graphics2D graphics = image.createGraphics();
					owner.getGraph().paint(graphics);
					graphics.dispose();

					try {
						// The chosen file is written as it is, so a name typed without the
						// extension does not get .jpeg appended.
						ImageIO.write(image, "jpeg", fc.getSelectedFile());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// A filter that only display our jpeg files.
	static class ProEdJpegFilter extends FileFilter {
		@Override
		public boolean accept(File f) {
			// Directories are accepted so the user can navigate into them.
			if (f.isDirectory()) {
				return true;
			}

			String s = f.getName();
			// Matches .jpeg and .JPEG only; files ending in .jpg or a mixed-case form such as
			// .Jpeg are not listed.
			return s.endsWith(EXTENSION_JPG)
					|| s.endsWith(EXTENSION_JPG.toUpperCase());
		}

		@Override
		public String getDescription() {
			// This text is shown as the file type in the chooser.
			return EXTENSION_JPG;
		}

	}
}
