package ixmeVel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import ixmeVel.gui.HtmlLicenseDialog;
import ixmeVel.gui.MainFrame;
import ixmeVel.gui.PropertiesDialog;

/**
 * Controller è uno dei componenti previsti dall'architettura MVC e si occupa
 * della gestione delle interazioni tra l'utente e il programma. In particolare
 * alcuni componenti della View passano al Controller le azioni utente, mentre
 * la parte di Model è isolata da questi meccanismi.
 * 
 */
public class Controller implements ActionListener {

	/**
	 * Il Model in questa architettura MVC.
	 */
	private DocumentMaker model;

	/**
	 * Riferimento al frame del programma.
	 */
	private MainFrame mainFrame;

	/**
	 * Riferimento al dialogo contenente la licenza.
	 */
	private JDialog licenseDialog;

	/**
	 * Riferimento al JFileChooser per la scelta delle immagini in ingresso.
	 */
	private JFileChooser imageFileChooser;

	/**
	 * Riferimento al JFileChooser per il salvataggio del PDF di destinazione.
	 */
	private JFileChooser pdfFileChooser;

	/**
	 * Riferimento al dialog con le proprietà del PDF.
	 */
	private PropertiesDialog propertiesDialog;

	/**
	 * Nome dell'applicazione.
	 */
	private final String APP_NAME = "IxmeVel - versione 1.1 beta";

	/**
	 * Costruttore standard di Controller.
	 * 
	 * @param model
	 *            Il modello a cui delegare le operazioni.
	 */
	public Controller(DocumentMaker model) {
		// The model must be set before createGUI runs, because the frame, the properties dialog
		// and the observer registration all read it.
		if (model == null)
			throw new IllegalArgumentException();

		// Rendiamo disponibile il nostro riferimento al modello.
		this.model = model;

		// Avviamo l'applicazione.
		createGUI();
	}

	/**
	 * I componenti grafici della View agiscano delegando l'azione dell'utente.
	 * L'interfaccia ActionListener viene implementata per definire un metodo
	 * generico, ma i listener permettono di far eseguire azioni diverse in base
	 * alla stringa ritornata da getActionCommand().
	 * 
	 * @param e
	 *            ActionEvent passato dai metodi addActionListener e invocato in
	 *            corrispondenza di elementi grafici della View.
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// Commands are matched by exact string. Any command not listed here is ignored without
		// error.
		if (e.getActionCommand().equals("LIST_ADD")) {

			// Codice per l'azione di aggiungere una immagine alla lista.

			// Abilitata la selezione di un solo file per volta perché
			// dobbiamo tenere conto della posizione in cui inserirlo.
			getImageFileChooser().setMultiSelectionEnabled(false);
			// Mostriamo il JFileChooser
			int res = getImageFileChooser().showOpenDialog(getMainFrame());
			// Only an approved choice changes the list. Cancel or error leaves it as it was.
			if (res == JFileChooser.APPROVE_OPTION) {
				// addElement turns a negative index into 0. With nothing selected, the file goes
				// at the head of the list.
				File file = getImageFileChooser().getSelectedFile();
				// Aggiungiamo l'elemento alla lista del modello. L'oggetto
				// MainFrame - che è un Oberver - è stato agganciato al model in
				// modo che, alla notifica, si ridisegni per aggiornare la JList
				// senza interventi diretti da parte nostra.
				model.addElement(file, getMainFrame().getSelectedIndex());
			}

		} else if (e.getActionCommand().equals("LIST_REMOVE")) {

			// Codice per l'azione di rimuovere un'immagine alla lista.

			model.removeElement(getMainFrame().getSelectedIndex());

		} else if (e.getActionCommand().equals("MAKE")) {

			// Codice per l'azione di creare il PDF.

			try {
				// makePdf throws here only for its precondition checks (no destination, empty
				// list). Failures while writing happen on the worker thread and are printed there,
				// so they never reach this catch.
				model.makePdf();
			} catch (Exception ex) {
				// The dialog shows the exception's own message, such as the text thrown by
				// makePdf.
				javax.swing.JOptionPane.showMessageDialog(getMainFrame(),
						ex.getMessage(), "Errore bloccante",
						JOptionPane.ERROR_MESSAGE, new ImageIcon(getClass()
								.getResource("/data/dialog-error.png")));

				// Codice di errore
				ex.printStackTrace();
			}

		} else if (e.getActionCommand().equals("GO_UP")) {

			// Codice per l'azione di spostare su di una posizione l'immagine
			// selezionata nella lista.

			model.moveUpElement(getMainFrame().getSelectedIndex());

		} else if (e.getActionCommand().equals("GO_DOWN")) {

			// Codice per l'azione di spostare giù di una posizione l'immagine
			// selezionata nella lista.

			model.moveDownElement(getMainFrame().getSelectedIndex());

		} else if (e.getActionCommand().equals("DOC_PROP")) {

			// Codice per l'azione di mostrare le proprietà del PDF da creare.

			// All'apertura della finestra di dialogo, mostriamo il valore delle
			// proprietà memorizzate nel modello.
			getPropertiesDialog().setDocProperties(model.getDocProperties());
			// The properties are read back right after this call. This relies on setVisible
			// returning only once the user has closed the dialog. setDocProperties also writes
			// them to the user's home directory.
			getPropertiesDialog().setVisible(true);
			// Non appena l'utente termina la modifica delle proprietà, queste
			// vengono memorizzate nel modello.
			model.setDocProperties(getPropertiesDialog().getDocProperties());

		} else if (e.getActionCommand().equals("SAVE_AS")) {

			// Codice per l'azione di impostare il nome del PDF da creare.

			int res = getPdfFileChooser().showSaveDialog(getMainFrame());
			if (res == JFileChooser.APPROVE_OPTION) {
				File destinationFile = getPdfFileChooser().getSelectedFile();
				// The check is case-sensitive for exactly ".pdf" and ".PDF". For example, "report"
				// becomes "report.pdf", and "a.Pdf" becomes "a.Pdf.pdf".
				if (!(destinationFile.getName().endsWith(".pdf") || destinationFile
						.getName().endsWith(".PDF"))) {
					destinationFile = new File(destinationFile
							.getAbsolutePath().concat(".pdf"));
				}
				// Setting the destination also posts a status message to the observers.
				model.setDestionationFile(destinationFile);
			}

		} else if (e.getActionCommand().equals("IMPORT_IMAGES")) {

			// Codice per l'azione di importare le immagini.

			// Abilitamo la selezione multipla dei file...
			getImageFileChooser().setMultiSelectionEnabled(true);
			// Mostriamo il JFileChooser
			int res = getImageFileChooser().showOpenDialog(getMainFrame());
			if (res == JFileChooser.APPROVE_OPTION) {
				// Import replaces the list rather than extending it. Clearing first and then
				// inserting at 0 keeps the chooser's order.
				File[] files = getImageFileChooser().getSelectedFiles();
				model.deleteList();
				model.addElements(files, 0);
			}

		} else if (e.getActionCommand().equals("SHOW_LICENSE")) {

			// Codice per l'azione di mostrare la licenza del programma.

			getLicenseDialog().setVisible(true);

		} else if (e.getActionCommand().equals("EXIT")) {

			// Codice per l'azione di uscire dal programma.

			System.exit(0);

		} else if (e.getActionCommand().equals("ABOUT")) {

			// Codice per l'azione di mostrare informazioni sul programma.

			javax.swing.JOptionPane.showMessageDialog(getMainFrame(), APP_NAME
					+ "\nMario Esempio 2011\nhttp://www.author-site.example",
					"Informazioni su...", JOptionPane.INFORMATION_MESSAGE,
					new ImageIcon(getClass().getResource(
							"/data/dialog-information.png")));

		}
	}

	/**
	 * Avvio l'applicazione.
	 */
	protected void createGUI() {
		// Creiamo il frame con gli elementi grafici.
		mainFrame = getMainFrame();
		// The frame is shown before the other windows are built; they use it as their owner
		// through getMainFrame. The observer is registered at the end, so notifications sent
		// earlier, such as the model constructor's empty status, never reach the frame.
		mainFrame.setVisible(true);

		// Creiamo la finestra di dialogo che mostra la licenza del programma
		// con testo HTML per la formattazione.
		licenseDialog = getLicenseDialog();

		// Creiamo il JFileChooser che permetterà all'utente di scegliere il
		// file PDF di destinazione.
		pdfFileChooser = getPdfFileChooser();

		// Creiamo il JFileChooser per la selezione delle immagini con cui
		// comporre il file PDF.
		imageFileChooser = getImageFileChooser();

		// Creiamo la finestra di dialogo per modificare le proprietà del PDF.
		propertiesDialog = getPropertiesDialog();

		// Predisponiamo il MainFrame in modo che si ridisegni ad ogni notifica
		// dal model.
		model.addObserver(getMainFrame());

	}

	/**
	 * Il JFileChooser che permette all'utente di scegliere le immagini con cui
	 * comporre il file PDF.
	 * 
	 * @return Il JFileChooser usto dall'applicazione.
	 */
	protected JFileChooser getImageFileChooser() {
		// These getters create their object lazily. Every call returns the same instance, even
		// before createGUI stores it.
		if (imageFileChooser == null) {
			imageFileChooser = new JFileChooser();
			imageFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			// This is only the initial setting. LIST_ADD and IMPORT_IMAGES set multi-selection
			// themselves before each use.
			imageFileChooser.setMultiSelectionEnabled(true);
			// FileNameExtensionFilter compares extensions without regard to case. It only controls
			// which files are listed.
			FileFilter imageFilter = new FileNameExtensionFilter("Image file",
					"jpg", "jpeg", "bmp", "tif", "tiff", "png", "gif");
			imageFileChooser.setFileFilter(imageFilter);
		}

		return imageFileChooser;
	}

	/**
	 * La finestra di dialogo che mostra la licenza del programma.
	 * 
	 * @return La finestra di dialogo usato dall'applicazione.
	 */
	protected JDialog getLicenseDialog() {
		if (licenseDialog == null) {
			// The license dialog is owned by the main frame, which is created here if it does not
			// exist yet.
			licenseDialog = new HtmlLicenseDialog(getMainFrame());
		}
		return licenseDialog;
	}

	/**
	 * Il frame principale dell'applicazione.
	 * 
	 * @return Il frame principale dell'applicazione.
	 */
	protected MainFrame getMainFrame() {
		if (mainFrame == null) {
			// The frame receives this controller, for its action listeners, and the model.
			mainFrame = new MainFrame(APP_NAME, this, model);
		}

		return mainFrame;
	}

	/**
	 * Il JFileChooser che permette all'utente di indicare il PDF da creare.
	 * 
	 * @return Il JFileChooser usto dall'applicazione.
	 */
	protected JFileChooser getPdfFileChooser() {
		if (pdfFileChooser == null) {
			pdfFileChooser = new JFileChooser();
			pdfFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			pdfFileChooser.setMultiSelectionEnabled(true);
			// The filter only affects listing. SAVE_AS still appends ".pdf" when it is missing.
			FileFilter pdfFilter = new FileNameExtensionFilter(
					"Portable Document File", "pdf");
			pdfFileChooser.setFileFilter(pdfFilter);
		}

		return pdfFileChooser;
	}

	/**
	 * La finestra dell'applicazione che permette all'utente di specificare le
	 * proprietà del documento PDF da creare.
	 * 
	 * @return Il dialog con le proprietà.
	 */
	protected PropertiesDialog getPropertiesDialog() {
		if (propertiesDialog == null) {
			// The initial values come from the model. DOC_PROP loads the current properties again
			// before each display anyway.
			propertiesDialog = new PropertiesDialog(getMainFrame(),
					model.getDocProperties());
		}

		return propertiesDialog;
	}
}
