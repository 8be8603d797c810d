/*
 * Builds a titled panel that lists four numbered steps, each a large bold digit beside a
 * left-aligned button with an icon. Each button is created lazily by its getter, wired to the
 * single ActionListener given to the constructor, and tagged with an action command
 * ("IMPORT_IMAGES", "DOC_PROP", "SAVE_AS", "MAKE") that the listener can switch on. initGUI calls
 * every getter once and places the digits in column 0 and the buttons in column 1 of a
 * GridBagLayout, rows 0 to 3 in step order.
 */
package ixmeVel.gui;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class CommandPanel extends JPanel {
	private static final long serialVersionUID = 4338179339361475247L;
	
	/**
	 * The four labels hold only the step digits 1 to 4 and carry no listener; each is built on the
	 * first call to its getter.
	 */
	private JLabel label_1;
	private JLabel label_2;
	private JButton btnScegliLeImmagini;
	private JButton btnModificaLePropriet;
	private JButton btnScegliLaDestinazione;
	private JButton btnCreaIlDocumento;
	private JLabel label_3;
	private JLabel label_4;
	/**
	 * listener registrato sui pulsanti del pannello
	 */
	private ActionListener listener;
	
	/**
	 * The listener must be stored before initGUI runs, because each getter registers the current
	 * field value on its button at creation time; a listener assigned afterwards would never be
	 * attached to the buttons.
	 */
	public CommandPanel(ActionListener listener) {
		this.listener = listener;
		initGUI();
	}
	
	/**
	 * The first call builds and wires the button and later calls return the same instance, so the
	 * listener is added only once however often the getter is called.
	 */
	protected JButton getBtnCreaIlDocumento() {
		if (btnCreaIlDocumento == null) {
			btnCreaIlDocumento = new JButton("Crea il documento PDF");
			btnCreaIlDocumento.setHorizontalAlignment(SwingConstants.LEFT);
			btnCreaIlDocumento.addActionListener(listener);
			// The listener tells this button apart by this command string; MainFrame gives its
			// "Crea il documento PDF" menu item the same command, so button and menu item reach
			// the same handling.
			btnCreaIlDocumento.setActionCommand("MAKE");
			// The leading slash makes getResource search from the classpath root, not from this
			// class's package; all four icons are looked up this way.
			btnCreaIlDocumento.setIcon(new ImageIcon(CommandPanel.class.getResource("/data/applications-system.png")));
		}
		return btnCreaIlDocumento;
	}
	
	protected JButton getBtnModificaLePropriet() {
		if (btnModificaLePropriet == null) {
			btnModificaLePropriet = new JButton("Modifica le proprietà del documento");
			btnModificaLePropriet.setHorizontalAlignment(SwingConstants.LEFT);
			btnModificaLePropriet.addActionListener(listener);
			btnModificaLePropriet.setActionCommand("DOC_PROP");
			btnModificaLePropriet.setIcon(new ImageIcon(CommandPanel.class.getResource("/data/document-properties.png")));
		}
		return btnModificaLePropriet;
	}
	
	protected JButton getBtnScegliLaDestinazione() {
		if (btnScegliLaDestinazione == null) {
			btnScegliLaDestinazione = new JButton("Scegli la destinazione del documento");
			btnScegliLaDestinazione.setHorizontalAlignment(SwingConstants.LEFT);
			btnScegliLaDestinazione.addActionListener(listener);
			btnScegliLaDestinazione.setActionCommand("SAVE_AS");
			btnScegliLaDestinazione.setIcon(new ImageIcon(CommandPanel.class.getResource("/data/document-save-as.png")));
		}
		return btnScegliLaDestinazione;
	}
	
	protected JButton getBtnScegliLeImmagini() {
		if (btnScegliLeImmagini == null) {
			btnScegliLeImmagini = new JButton("Scegli le immagini da inserire");
			btnScegliLeImmagini.setHorizontalAlignment(SwingConstants.LEFT);
			btnScegliLeImmagini.addActionListener(listener);
			btnScegliLeImmagini.setActionCommand("IMPORT_IMAGES");
			btnScegliLeImmagini.setIcon(new ImageIcon(CommandPanel.class.getResource("/data/import-images.png")));
		}
		return btnScegliLeImmagini;
	}
	
	protected JLabel getLabel_1() {
		if (label_1 == null) {
			label_1 = new JLabel("1");
			// Bold 32-point Dialog font makes the step number stand out next to its button; labels
			// 2 to 4 use the same font.
			label_1.setFont(new Font("Dialog", Font.BOLD, 32));
		}
		return label_1;
	}
	
	protected JLabel getLabel_2() {
		if (label_2 == null) {
			label_2 = new JLabel("2");
			label_2.setFont(new Font("Dialog", Font.BOLD, 32));
		}
		return label_2;
	}
	
	protected JLabel getLabel_3() {
		if (label_3 == null) {
			label_3 = new JLabel("3");
			label_3.setFont(new Font("Dialog", Font.BOLD, 32));
		}
		return label_3;
	}
	
	protected JLabel getLabel_4() {
		if (label_4 == null) {
			label_4 = new JLabel("4");
			label_4.setFont(new Font("Dialog", Font.BOLD, 32));
		}
		return label_4;
	}
	
	private void initGUI() {
		setBorder(new TitledBorder(null, "Lista delle attività",
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The arrays have one slot more than the 2 columns and 4 rows in use; the real ones get
		// weight 0 and the extra one Double.MIN_VALUE, so all spare space goes to that empty
		// trailing slot and the grid stays packed at the top-left instead of centred.
		gridBagLayout.columnWidths = new int[3];
		gridBagLayout.rowHeights = new int[5];
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
		// A 1-pixel gap below and to the right of each digit separates it from its button and from
		// the next row.
		gridBagConstraints_1.insets = new Insets(0, 0, 1, 1);
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 0;
		add(getLabel_1(), gridBagConstraints_1);
		GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
		// Horizontal fill stretches every button to the column width set by the widest one, so the
		// four buttons line up at equal width; their left alignment keeps icons and text in one
		// column.
		gridBagConstraints_5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_5.insets = new Insets(0, 0, 1, 0);
		gridBagConstraints_5.gridx = 1;
		gridBagConstraints_5.gridy = 0;
		add(getBtnScegliLeImmagini(), gridBagConstraints_5);
		GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
		gridBagConstraints_2.insets = new Insets(0, 0, 1, 1);
		gridBagConstraints_2.gridx = 0;
		gridBagConstraints_2.gridy = 1;
		add(getLabel_2(), gridBagConstraints_2);
		GridBagConstraints gridBagConstraints_6 = new GridBagConstraints();
		gridBagConstraints_6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_6.insets = new Insets(0, 0, 1, 0);
		gridBagConstraints_6.gridx = 1;
		gridBagConstraints_6.gridy = 1;
		add(getBtnModificaLePropriet(), gridBagConstraints_6);
		GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
		gridBagConstraints_3.insets = new Insets(0, 0, 1, 1);
		gridBagConstraints_3.gridx = 0;
		gridBagConstraints_3.gridy = 2;
		add(getLabel_3(), gridBagConstraints_3);
		GridBagConstraints gridBagConstraints_7 = new GridBagConstraints();
		gridBagConstraints_7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_7.insets = new Insets(0, 0, 1, 0);
		gridBagConstraints_7.gridx = 1;
		gridBagConstraints_7.gridy = 2;
		add(getBtnScegliLaDestinazione(), gridBagConstraints_7);
		GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
		// The last row gets no bottom gap since nothing lies below it, and its button below takes
		// no insets at all.
		gridBagConstraints_4.insets = new Insets(0, 0, 0, 1);
		gridBagConstraints_4.gridx = 0;
		gridBagConstraints_4.gridy = 3;
		add(getLabel_4(), gridBagConstraints_4);
		GridBagConstraints gridBagConstraints_9 = new GridBagConstraints();
		gridBagConstraints_9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_9.gridx = 1;
		gridBagConstraints_9.gridy = 3;
		add(getBtnCreaIlDocumento(),gridBagConstraints_9);
	}
}
