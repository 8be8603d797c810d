package ixmeVel.gui;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import ixmeVel.DocumentMaker;

/**
 * Main window and view. The listener is the controller and DocumentMaker is the model. update
 * ignores both of its arguments and rebuilds the status text, list contents and progress bar from
 * the model each time. setListData installs a new list model, which clears the selection. After
 * every notification getSelectedIndex therefore returns -1 until the user selects again.
 */
public class MainFrame extends JFrame implements Observer {

	private static final long serialVersionUID = 1L;

	private JTextField statusField;
	private JMenuBar menuBar;
	private JMenu mnFile;
	private JMenu mnInfo;
	private JMenuItem mntmEsci;
	private JMenuItem mntmInformazioniSu;
	private JMenuItem mntmLicenza;
	/**
	 * riferimento all'oggetto che rappresenta il controller
	 * e implementa l'interfaccia ActionListener
	 */
	private ActionListener listener;
	/*
	 * riferimento all'oggetto rappresentante il
	 * modello del patter MVC e usato per aggiornare
	 * la vista quando cambia il suo stato
	 */
	private DocumentMaker model;
	/**
	 * oggetto che rappresenta una sottoparte
	 * della parte grafica della gui
	 */
	private CommandPanel commandPanel;
	/**
	 * oggetto che rappresenta una sottoparte
	 * della parte grafica della gui
	 */
	private ListPanel listPanel;
	private JMenu mnAttivit;
	/**
	 * controllo: lancia il file dialog
	 * per scegliere le immagini da 
	 * inserire
	 */
	private JMenuItem mntmScegliLeImmagini;
	/**
	 * controllo: avvia la creazione
	 * effettiva del documento pdf
	 */
	private JMenuItem mntmCreaIlDocumento;
	/**
	 * controllo: lancia il dialog che
	 * consente di impostare le proprietà 
	 * secondo il quale viene generato 
	 * il documento finale
	 */
	private JMenuItem mntmModificaLePropriet;
	/**
	 * controllo: lancia il file dialog 
	 * (in modo da impostare il nome 
	 * del file e la posizione in cui 
	 * va salvato) utilizzato per la 
	 * scrittura del documento pdf final
	 */
	private JMenuItem mntmScegliLaDestionazione;
	/**
	 * pannello nella parte bassa del frame
	 * che contiene il campo con i messaggi
	 * informativi per l'utente e il progressbar
	 */
	private JPanel statusPanel;
	/**
	 * progressbar utilizzato per dare indicazioni
	 * all'utente su lavori lunghi
	 */
	private JProgressBar progressBar;
	
	/**
	 * @return the commandPanel
	 */
	protected CommandPanel getCommandPanel() {
		// Built on first call with the listener held at that moment. The constructor sets the
		// listener before the first call; calling this earlier would give the panel a null
		// listener that it keeps.
		if (commandPanel == null) {
			commandPanel = new CommandPanel(listener);
		}
		return commandPanel;
	}

	/**
	 * @return the listPanel
	 */
	protected ListPanel getListPanel() {
		if (listPanel == null) {
			listPanel = new ListPanel(listener);
		}
		return listPanel;
	}
	protected JMenuBar getMenuBar_1() {
		if (menuBar == null) {
			menuBar = new JMenuBar();
			menuBar.add(getMnFile());
			menuBar.add(getMnAttivit());
			menuBar.add(getMnInfo());
		}
		return menuBar;
	}
	protected JMenu getMnAttivit() {
		if (mnAttivit == null) {
			mnAttivit = new JMenu("Attività");
			mnAttivit.setMnemonic('A');
			mnAttivit.add(getMntmScegliLeImmagini());
			mnAttivit.add(getMntmModificaLePropriet());
			mnAttivit.add(getMntmScegliLaDestionazione());
			mnAttivit.add(getMntmCreaIlDocumento());
		}
		return mnAttivit;
	}
	protected JMenu getMnFile() {
		if (mnFile == null) {
			mnFile = new JMenu("File");
			mnFile.setMnemonic('F');
			mnFile.add(getMntmEsci());
		}
		return mnFile;
	}
	protected JMenu getMnInfo() {
		if (mnInfo == null) {
			mnInfo = new JMenu("?");
			mnInfo.setMnemonic('?');
			mnInfo.add(getMntmLicenza());
			mnInfo.add(getMntmInformazioniSu());
		}
		return mnInfo;
	}
	/**
	 * These menu items use the same action command strings as the CommandPanel buttons, so menu
	 * and button reach the same handling in the listener.
	 */
	protected JMenuItem getMntmCreaIlDocumento() {
		if (mntmCreaIlDocumento == null) {
			mntmCreaIlDocumento = new JMenuItem("Crea il documento PDF");
			mntmCreaIlDocumento.setIcon(new ImageIcon(MainFrame.class.getResource("/data/applications-system.png")));
			mntmCreaIlDocumento.addActionListener(listener);
			mntmCreaIlDocumento.setActionCommand("MAKE");
		}
		return mntmCreaIlDocumento;
	}
	protected JMenuItem getMntmEsci() {
		if (mntmEsci == null) {
			mntmEsci = new JMenuItem("Esci");
			// Ctrl+Q sends EXIT to the listener, the same as clicking the item.
			mntmEsci.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Event.CTRL_MASK));
			mntmEsci.setIcon(new ImageIcon(MainFrame.class.getResource("/data/system-log-out.png")));
			mntmEsci.addActionListener(listener);
			mntmEsci.setActionCommand("EXIT");
		}
		return mntmEsci;
	}
	protected JMenuItem getMntmInformazioniSu() {
		if (mntmInformazioniSu == null) {
			mntmInformazioniSu = new JMenuItem("Informazioni su...");
			mntmInformazioniSu.setIcon(new ImageIcon(MainFrame.class.getResource("/data/dialog-information.png")));
			mntmInformazioniSu.addActionListener(listener);
			mntmInformazioniSu.setActionCommand("ABOUT");
		}
		return mntmInformazioniSu;
	}
	protected JMenuItem getMntmLicenza() {
		if (mntmLicenza == null) {
			mntmLicenza = new JMenuItem("Licenza");
			mntmLicenza.addActionListener(listener);
			mntmLicenza.setActionCommand("SHOW_LICENSE");
			mntmLicenza.setIcon(new ImageIcon(MainFrame.class.getResource("/data/text-x-generic.png")));
		}
		return mntmLicenza;
	}
	protected JMenuItem getMntmModificaLePropriet() {
		if (mntmModificaLePropriet == null) {
			mntmModificaLePropriet = new JMenuItem("Modifica le proprietà del documento");
			mntmModificaLePropriet.setIcon(new ImageIcon(MainFrame.class.getResource("/data/document-properties.png")));
			mntmModificaLePropriet.addActionListener(listener);
			mntmModificaLePropriet.setActionCommand("DOC_PROP");
		}
		return mntmModificaLePropriet;
	}
	protected JMenuItem getMntmScegliLaDestionazione() {
		if (mntmScegliLaDestionazione == null) {
			mntmScegliLaDestionazione = new JMenuItem("Scegli la destionazione del documento");
			mntmScegliLaDestionazione.setIcon(new ImageIcon(MainFrame.class.getResource("/data/document-save-as.png")));
			mntmScegliLaDestionazione.addActionListener(listener);
			mntmScegliLaDestionazione.setActionCommand("SAVE_AS");
		}
		return mntmScegliLaDestionazione;
	}
	protected JMenuItem getMntmScegliLeImmagini() {
		if (mntmScegliLeImmagini == null) {
			mntmScegliLeImmagini = new JMenuItem("Scegli le immagini da inserire");
			mntmScegliLeImmagini.setIcon(new ImageIcon(MainFrame.class.getResource("/data/import-images.png")));
			mntmScegliLeImmagini.addActionListener(listener);
			mntmScegliLeImmagini.setActionCommand("IMPORT_IMAGES");
		}
		return mntmScegliLeImmagini;
	}
	/**
	 * @return the progressBar
	 */
	protected JProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new JProgressBar();
			progressBar.setDoubleBuffered(true);
		}
		return progressBar;
	}
	/**
	 * Delegates to the list and returns -1 when nothing is selected.
	 */
	public int getSelectedIndex() {
		return getListPanel().getSelectedIndex();
	}
	/**
	 * @return the statusField
	 */
	protected JTextField getStatusField() {
		if (statusField == null) {
			statusField = new JTextField();
			// No border, so the read-only field reads as a status line.
			statusField.setBorder(null);
			// 40 columns sets the preferred width of the status text; the progress bar beside it
			// in the BoxLayout gets the rest.
			statusField.setColumns(40);
			statusField.setEditable(false);
		}
		return statusField;
	}
	/**
	 * @return the statusPanel
	 */
	protected JPanel getStatusPanel() {
		if (statusPanel == null) {
			statusPanel = new JPanel();
			statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
			statusPanel.add(getStatusField());
			statusPanel.add(getProgressBar());
		}
		return statusPanel;
	}
	/**
	 * @param applicationName
	 * @param listener
	 * @param model
	 * @throws IllegalArgumentException se model o listener sono null
	 */
	public MainFrame(String applicationName, ActionListener listener, DocumentMaker model)  {
		// Both are needed at once: every control receives the listener as it is built, and update
		// reads the model. applicationName is not checked.
		if ((model == null)||(listener == null)) {
			throw new IllegalArgumentException();
		}
		this.listener = listener;
		this.model = model;
		/**
		 * imposta il nome dell'applicazione sulla barra del titolo
		 */
		setTitle(applicationName);
		// Closing the window ends the JVM directly, without passing through the listener's EXIT
		// command.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().add(getStatusPanel(), BorderLayout.SOUTH);
		// The menu bar goes through setJMenuBar, not the content pane. The panels take the west
		// and centre regions and the status row the south.
		setJMenuBar(getMenuBar_1());
		getContentPane().add(getCommandPanel(),BorderLayout.WEST);
		getContentPane().add(getListPanel(),BorderLayout.CENTER);
		/*
		 * imposta le dimensioni della finestra
		 */
		setSize(760, 480);
		/*
		 * centra il frame rispetto al display
		 */
		setLocationRelativeTo(null);
	}

	/**
	 * funzione invocata quando l'oggetto model
	 * cambia il proprio stato: è compito della
	 * vista (la GUI) farsi notificare dal model
	 * ed effettuare eventuali aggiornamenti
	 * dell'interfaccia grafica
	 */
	@Override
	public void update(Observable o, Object arg) {
		/*
		 * dopo aver eseguito il click sui bottoni
		 * (controller)
		 * il model viene aggiornato e dato che la
		 * view è un observer
		 */
		getStatusField().setText(model.getStatusMessage());
		/*
		 * mi faccio tornare una lista dal model
		 * e poi in particolare ne otteno tutti
		 * gli elementi
		 */
		getListPanel().getList().setListData(model.getFileList().toArray());
		/*
		 * mando avanti una barra nel caso si stia facendo qualcosa
		 * di lungo
		 */
		getProgressBar().setIndeterminate(model.isBusy());
	}
}
