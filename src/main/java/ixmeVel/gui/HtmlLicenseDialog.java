/*
 * Shows an HTML license document read from the classpath in a read-only editor pane inside a
 * scroll pane, with a close button pushed to the right of a bottom strip. The constructor builds
 * the content through lazy getters, so the file is loaded once, on the first call to getTextArea.
 * The dialog is modal and both the button and the window's close box only hide it, so the same
 * instance can be shown again.
 */
package ixmeVel.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HtmlLicenseDialog extends JDialog {
	private static final long serialVersionUID = 941116597260275122L;
	private JButton closeButton;
	private Component horizontalGlue;
	/**
	 * Opens the dialog with no owner, which centres it on the screen, for viewing the license on
	 * its own.
	 */
	public static void main(String[] args) {
		new HtmlLicenseDialog(null).setVisible(true);
	}
	/**
	 * riferimento al path (con riferimento al classspath)
	 * del file con la licenza (file html)
	 */
	private final String LICENSE_FILE = "/data/gpl-3.0-standalone.html";
	/**
	 * scrollpane contenente l'area di testo con la
	 * licenza (html)
	 */
	private JScrollPane scrollPane;
	
	private JPanel southPanel;
	
	/**
	 * editor pane contenente il testo della licenza
	 */
	private JEditorPane textArea;
	
	public HtmlLicenseDialog(JFrame owner) {
		setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/data/text-plain.png")));
		setModal(true);
		setTitle("Licenza di utilizzo");
		// Added without a constraint, the scroll pane takes the centre of the content pane's
		// BorderLayout and gets all space the south panel leaves.
		getContentPane().add(getScrollPane());
		getContentPane().add(getSouthPanel(),BorderLayout.SOUTH );
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		// The fixed 680x400 size overrides the scroll pane's small preferred size; the 250x145
		// preferred size only matters if the dialog is packed.
		setSize(680, 400);
		setLocationRelativeTo(owner);
	}

	protected JButton getCloseButton() {
		if (closeButton == null) {
			closeButton = new JButton("Chiudi");
			closeButton.addActionListener(new ActionListener() {
				/**
				 * rende invisibile il dialog,
				 */
				@Override
				public void actionPerformed(ActionEvent e) {
					// Because the dialog is modal, hiding it lets the setVisible(true) call that
					// opened it return to its caller.
					setVisible(false);
					
				}
			});
			closeButton.setIcon(new ImageIcon(HtmlLicenseDialog.class.getResource("/data/dialog-cancel.png")));
		}
		return closeButton;
	}
	protected Component getHorizontalGlue() {
		if (horizontalGlue == null) {
			horizontalGlue = Box.createHorizontalGlue();
		}
		return horizontalGlue;
	}
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane(getTextArea());
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPane
					.setPreferredSize(new java.awt.Dimension(250, 145));
			scrollPane.setMinimumSize(new java.awt.Dimension(10, 10));
		}
		return scrollPane;
	}
	protected JPanel getSouthPanel() {
		if (southPanel == null) {
			southPanel = new JPanel();
			// The horizontal glue added before the button absorbs the spare width of the X-axis
			// box, pushing the close button to the right end.
			southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));
			southPanel.add(getHorizontalGlue());
			southPanel.add(getCloseButton());
		}
		return southPanel;
	}
	protected JEditorPane getTextArea() {
		if (textArea == null) {
			textArea = new JEditorPane();
			textArea.setEditable(false);
			/*
			 * necessario per la lettura
			 * del file html
			 */
			textArea.setContentType("text/html");
			/*
			 * carica il contenuto del
			 * file della licenza
			 * nell'area di testo
			 * leggendo una url
			 */
			URL helpURL = getClass().getResource(LICENSE_FILE);
			// A missing resource or an IOException while loading is only reported on standard
			// error; the dialog still opens with an empty pane.
			if (helpURL != null) {
				try {
					textArea.setPage(helpURL);
				} catch (IOException e) {
					System.err.println("Attempted to read a bad URL: " + LICENSE_FILE);
				}
			}
			else {
				System.err.println("Couldn't find file: " + LICENSE_FILE);
			}
		}
		return textArea;
	}
}
