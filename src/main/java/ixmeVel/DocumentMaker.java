package ixmeVel;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.InvalidPropertiesFormatException;
import java.util.Observable;
import java.util.Properties;

import javax.swing.SwingWorker;

/**
 * La classe aggiunge l'immagine passata ad un nuovo documento PDF.
 * 
 */
public class DocumentMaker extends Observable {

	/**
	 * Proprietà dello stato attuale del processo DocumentMaker
	 */
	private String statusMessage;

	/**
	 * Lista di file immagini da inserire nel PDF.
	 */
	private ArrayList<File> fileList;

	/**
	 * Proprietà del documento PDF.
	 */
	private Properties docProperties;

	/**
	 * File destionazione del PDF.
	 */
	private File destinationFile = null;

	/**
	 * Documento PDF.
	 */
	private Document document = null;

	/**
	 * Permette di sapere se il processo è occupato nella creazione del PDF.
	 */
	private boolean busyStatus;

	/**
	 * OutputStream del file.
	 */
	private FileOutputStream fos = null;

	/**
	 * Costruttore standard della classe.
	 */
	public DocumentMaker() {
		// All'inizio l'applicazione non è in uno stato di lavoro.
		busyStatus = false;

		// Carichiamo le proprietà del file PDF:
		// 1. Proviamo a caricare le proprietà impostate dall'utente l'ultima
		// volta che ha usato l'applicazione.
		docProperties = loadUserProperties();
		// 2. Se le proprietà utente non sono disponibili carichiamo le
		// proprietà di default che la distribuzione di IxmeVel fornisce.
		if (docProperties == null)
			docProperties = loadDefaultProperties();
		// 3. Nel caso non dovessero essere caricate le proprietà, facciamo in
		// modo di avere comunque un oggetto Properties vuoto.
		if (docProperties == null)
			docProperties = new Properties();

		// Ora "carichiamo" il messaggio di stato iniziale.
		setStatusMessage("");

		// Inizializziamo la lista di immagini.
		fileList = new ArrayList<File>();
	}

	/**
	 * Aggiunge una nuova immagine alla lista di quelle da inserire nel PDF.
	 * 
	 * @param newElement
	 *            Immagine da aggiungere alla lista di quelle da inserire nel
	 *            PDF finale.
	 * @param position
	 *            Posizione in cui inserire l'immagine nella lista di immagini.
	 */
	public void addElement(File newElement, int position) {

		// Una posizione negativa equivale all'inizio della lista.
		if (position < 0)
			position = 0;

		// position must not exceed the list size, or ArrayList.add throws
		// IndexOutOfBoundsException. Observers hear of the change only through the status message.
		fileList.add(position, newElement);
		setStatusMessage("Caricata 1 immagine.");
	}

	/**
	 * Aggiunge nuove immagini alla lista di quelle da inserire nel PDF.
	 * 
	 * @param newElements
	 *            Immagini da aggiungere alla lista di quelle da inserire nel
	 *            PDF finale.
	 * @param position
	 *            Posizione in cui inserire le immagini nella lista di immagini.
	 */
	public void addElements(File[] newElements, int position) {

		// Una posizione negativa equivale all'inizio della lista.
		if (position < 0)
			position = 0;

		// Elements go in consecutively from position, keeping array order. For example, position 2
		// with [a, b] puts a at 2 and b at 3.
		for (int i = 0; i < newElements.length; i++) {
			fileList.add(position + i, newElements[i]);
		}

		// The plural form is used for every count but 1: "Caricate 3 immagini.", and also
		// "Caricate 0 immagini." for an empty array.
		setStatusMessage(newElements.length != 1 ? "Caricate "
				+ newElements.length + " immagini." : "Caricata 1 immagine.");
	}

	/**
	 * Svuota la lista di file da inserire nel PDF.
	 */
	public void deleteList() {
		// Observers receive the list itself here, whereas setStatusMessage passes a String.
		fileList.clear();
		setChanged();
		notifyObservers(fileList);
	}

	/**
	 * Restituisce le proprietà del documento PDF.
	 * 
	 * @return Un riferimento all'oggetto Properties che rappresenta le
	 *         proprietà del PDF.
	 */
	public Properties getDocProperties() {
		// This is the model's own object, not a copy. Changes made through it are not saved to the
		// user file.
		return docProperties;
	}

	/**
	 * Restituisce la lista di immagini da inserire nel PDF.
	 * 
	 * @return La lista di immagini che comporrà il PDF.
	 */
	public ArrayList<File> getFileList() {
		// This is the live list, not a copy.
		return fileList;
	}

	/**
	 * Restituisce il messaggio di stato, attualmente in uso.
	 * 
	 * @return Il messaggio di stato, attualmente in uso.
	 */
	public String getStatusMessage() {
		return statusMessage;
	}

	/**
	 * Informa sullo stato di elaborazioni interne.
	 * 
	 * @return true se il processo è occupato nella creazione del PDF.
	 */
	public boolean isBusy() {
		return busyStatus;
	}

	/**
	 * Carica le proprietà di default del documento PDF.
	 * 
	 * @return Un riferimento all'oggetto Properties che rappresenta le
	 *         proprietà di default del PDF reso disponibile con tutte le
	 *         informazioni correttamente caricate altrimenti null.
	 */
	private Properties loadDefaultProperties() {
		// Crea l'oggetto Properties.
		Properties docProperties = new Properties();
		// Carichiamo le proprietà dal file contenuto nella directory data.
		InputStream is = null;
		// Per caricare il file è essenziale recuperare il "canale" di ingresso
		// dalla directory dedicata ai contenuti dell'applicazione
		is = getClass().getResourceAsStream("/data/defaultDocProperties.xml");
		// Carichiamo in input il file XML delle proprietà.
		try {
			// Properties.loadFromXML closes the stream. Any format or I/O failure yields null, so
			// the constructor falls back to an empty Properties.
			docProperties.loadFromXML(is);
			return docProperties;
		} catch (InvalidPropertiesFormatException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Carica le proprietà del documento PDF salvate l'ultima volta che
	 * l'utente ha utilizzato l'applicazione.
	 * 
	 * @return Un riferimento all'oggetto Properties che rappresenta le
	 *         proprietà dell'ultimo PDF reso disponibile con tutte le
	 *         informazioni correttamente caricate altrimenti null.
	 */
	private Properties loadUserProperties() {

		// Tried before the bundled defaults, so values saved by setDocProperties take priority.
		Properties docProperties = new Properties();

		// Apriamo dalla home dell'utente il canale di input per il file che
		// memorizza le proprietà dell'ultimo PDF salvato dall'utente.
		String userDir = System.getProperty("user.home");
		// This is the same path that setDocProperties writes. On first use the file is missing and
		// null is returned.
		InputStream is = null;
		try {
			is = new FileInputStream(userDir + "/.IxmeVelDocProperties.xml");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		}

		// Carichiamo in input il file XML creato con il metodo storeToXML.
		try {
			docProperties.loadFromXML(is);
			return docProperties;
		} catch (InvalidPropertiesFormatException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Crea il PDF in background.
	 * 
	 * @return true al termine della creazione.
	 * @throws FileNotFoundException
	 * @throws DocumentException
	 */
	private boolean make() throws FileNotFoundException, DocumentException {

		// In base al valore della proprietà shape, stabiliamo la "forma" della
		// pagina.
		Rectangle rect = null;
		// Any value other than "landscape" produces a portrait page.
		if (docProperties.getProperty("shape").equals("landscape"))
			// Formato ISO 216 A4 a 72 dpi orientato orizzontalmente.
			rect = new Rectangle(842.0f, 595.0f);
		else
			// Formato ISO 216 A4 a 72 dpi orientato verticalmente.
			rect = new Rectangle(595.0f, 842.0f);
		// All four margins are zero, so the scale computed below against the full page size makes
		// the image fit the page edge to edge.
		document = new Document(rect, 0.0f, 0.0f, 0.0f, 0.0f);

		// Creiamo il file output.
		fos = new FileOutputStream(destinationFile);

		// iText utilizza il PdfWriter come osservatore del documento: da queste
		// notifiche dovrebbe capire quando aggiungere gli oggetti al PDF
		// all'interno del canale di output fos.
		PdfWriter.getInstance(document, fos);

		// Apriamo il file per l'inserimento dei contenuti.
		document.open();

		// Impostiamo i metadati del documento.
		document.addAuthor(docProperties.getProperty("author"));
		// The creation date is the time make runs, not a stored property.
		document.addCreationDate();
		document.addCreator(docProperties.getProperty("creator"));
		document.addTitle(docProperties.getProperty("title"));
		document.addSubject(docProperties.getProperty("subject"));

		// Images are added in list order, which is the order set by the move and add operations.
		for (int i = 0; i < getFileList().size(); i++) {
			Image img = null;

			try {
				img = Image.getInstance(getFileList().get(i).getAbsolutePath());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Un'immagine che non si riesce a leggere viene saltata, senza
			// interrompere la creazione del PDF.
			if (img == null)
				continue;

			// Ruotiamo l'immagine se il suo orientamento non corrisponde a
			// quello della pagina.
			float imgWidth = 0;
			float imgHeght = 0;
			// A square image counts as mismatched in both orientations and is rotated. After a -90
			// degree rotation the bounding box swaps sides, so the width and height used for
			// scaling are swapped too.
			if (docProperties.getProperty("shape").equals("landscape")) {
				if (img.getHeight() >= img.getWidth()) {
					img.setRotationDegrees(-90f);
					imgWidth = img.getHeight();
					imgHeght = img.getWidth();
				} else {
					imgWidth = img.getWidth();
					imgHeght = img.getHeight();
				}
			} else {
				if (img.getWidth() >= img.getHeight()) {
					img.setRotationDegrees(-90f);
					imgWidth = img.getHeight();
					imgHeght = img.getWidth();
				} else {
					imgWidth = img.getWidth();
					imgHeght = img.getHeight();
				}
			}

			// Scaliamo l'immagine in modo che entri interamente nella pagina.
			final float widthRatio = document.getPageSize().getWidth()
					/ imgWidth;
			// For example, on a 595x842 portrait page with a 1190x842 image: the image is rotated,
			// giving 842x1190. widthRatio is 595/842, about 0.707, and heightRatio is 842/1190,
			// about 0.708.
			final float heightRatio = document.getPageSize().getHeight()
					/ imgHeght;
			// The smaller ratio keeps both sides inside the page. In the example it is 0.707.
			final float resizeRatio = widthRatio < heightRatio ? widthRatio
					: heightRatio;
			// scalePercent takes a percentage, so 0.707 becomes 70.7.
			img.scalePercent(resizeRatio * 100);
			document.add(img);
			// Ogni immagine ha la sua pagina, anche quando due ne entrerebbero in una.
			document.newPage();

		}

		// The PDF is completed only here, after every image has been added.
		document.close();

		return true;
	}

	/**
	 * Avvia in background la creazione del PDF.
	 * 
	 * @throws FileNotFoundException
	 * @throws DocumentException
	 */
	public void makePdf() throws FileNotFoundException, DocumentException {

		// Prima controlliamo che sia stato definito un file di destinazione.
		if (destinationFile == null)
			throw new FileNotFoundException("Specificare il file di destinazione.");

		// Serve almeno un'immagine da inserire nel PDF.
		if (getFileList() == null || getFileList().size() == 0)
			throw new FileNotFoundException(
					"Scegliere almeno un file immagine da inserire nel file PDF.");

		// Imposto i due generici a Void perchè:
		// 1. non ottengo il risultato di doInBackground con il metodo get, ma
		// tramite il metodo done;

		// 2. Notifico il completamento del lavoro attraverso la variabile
		// busyStatus;

		busyStatus = true;
		// This notification is also how observers learn that busyStatus became true, since that
		// assignment notifies no one.
		setStatusMessage("Elaborazione in corso...");

		// SwingWorker runs doInBackground on a worker thread and done on the event dispatch
		// thread.
		SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
			/**
			 * true se make ha completato il PDF.
			 */
			private boolean made = false;

			/*
			 * Solo il metodo doInBackground ritorna un valore (Void in questa
			 * implementazione) mentre done() ritorna void.
			 */
			@Override
			public Void doInBackground() {
				try {
					// Faccio ritornare a vuoto il valore del metodo make:
					// done legge il successo della creazione dalla variabile
					// "made".
					made = make();
				} catch (Exception e) {
					// Exceptions from make are printed, the file left open by make is closed, and
					// done reports the failure afterwards.
					e.printStackTrace();
					try {
						if (fos != null)
							fos.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				return null;
			}

			@Override
			public void done() {
				// Segnaliamo la conclusione dell'elaborazione.
				busyStatus = false;
				// Since done runs on the event dispatch thread, observers are notified there.
				setStatusMessage("File " + destinationFile
						+ (made ? " creato correttamente" : " non creato a causa di un errore"));
			}
		};

		// execute returns at once, so makePdf returns before the file is written.
		worker.execute();
		return;
	}

	/**
	 * Sposta di una posizione in basso il file con l'indice passato.
	 * 
	 * @param selectedIndex
	 *            Indice del file da spostare nella lista dei file da inserire
	 *            nel PDF.
	 * @return true se l'operazione è andata a buon fine.
	 */
	public boolean moveDownElement(int selectedIndex) {

		// Indice del file successivo nella lista.
		int nextIndex = selectedIndex + 1;

		// Controlliamo se il riferimento ad un elemento posteriore non esiste
		// nella lista.
		if (!(nextIndex < fileList.size()))
			return false;

		// Recuperiamo oggetto File da spostare.
		File selectedFile = fileList.remove(selectedIndex);
		// ArrayList.remove returns the removed element. It is null only if a null entry was
		// stored.
		if (selectedFile != null) {
			// The list has already shrunk by one, so this lands the file one place later. For
			// example, [a, b, c] moving b gives [a, c] and then [a, c, b].
			fileList.add(nextIndex, selectedFile);
			// Notifichiamo agli osservatori il nuovo ordinamento.
			setChanged();
			notifyObservers(fileList);
			return true;
		}

		return false;
	}

	/**
	 * Routine per spostare verso l'alto i file della lista.
	 * 
	 * @param selectedIndex
	 *            Indice del file da spostare nella lista dei file da inserire
	 *            nel PDF.
	 * @return true se l'operazione è andata a buon fine.
	 */
	public boolean moveUpElement(int selectedIndex) {

		// Indice del file precedente nella lista.
		int nextIndex = selectedIndex - 1;

		// Controlliamo se il riferimento ad un elemento anteriore esiste nella
		// lista.
		if (nextIndex < 0)
			return false;

		// Recuperiamo oggetto File da spostare.
		File selectedFile = fileList.remove(selectedIndex);
		// It is null only if a null entry was stored in the list.
		if (selectedFile != null) {
			// For example, [a, b, c] moving c (index 2) gives [a, b], then an insert at 1 gives
			// [a, c, b].
			fileList.add(nextIndex, selectedFile);
			// Notifichiamo agli osservatori il nuovo ordinamento.
			setChanged();
			notifyObservers(fileList);
			return true;
		}

		return false;
	}

	/**
	 * Rimuove dalla lista di file da inserire nel PDF il file con l'indice
	 * passato.
	 * 
	 * @param selectedIndex
	 *            Indice del file da rimuovere.
	 */
	public void removeElement(int selectedIndex) {
		// selectedIndex must be in 0..size-1. ArrayList.remove throws IndexOutOfBoundsException
		// otherwise, and nothing here catches it.
		fileList.remove(selectedIndex);
		// Notifichiamo la modifica della lista agli osservatori.
		setChanged();
		notifyObservers(fileList);
	}

	/**
	 * Permette di cambiare lo stato di occupato del DocumentMaker.
	 * 
	 * @param busyStatus
	 *            - Nuovo stato di occupato.
	 */
	public void setBusy(boolean busyStatus) {
		this.busyStatus = busyStatus;
		// Notifichiamo il cambiamento agli osservatori.
		setChanged();
		// Observers receive the list, not a status String.
		notifyObservers(fileList);
	}

	/**
	 * Imposta il file destinazione del file PDF da generare.
	 * 
	 * @param destinationFile
	 *            Il file che si desidera impostare come destinazione del PDF.
	 */
	public void setDestionationFile(File destinationFile) {
		this.destinationFile = destinationFile;
		// destinationFile must not be null, since its path is read immediately.
		setStatusMessage("Scelto file di destionazione: " + this.destinationFile.getAbsolutePath());
	}

	/**
	 * Imposta le proprietà del documento PDF e le salva nella directory dedicata
	 * all'utente, nel caso non ci siano permessi di scrittura l'errore viene
	 * visualizzato nella console ma non interrompe il flusso di esecuzione del
	 * programma.
	 * 
	 * @param docProperties
	 *            Un riferimento all'oggetto Properties che rappresenta le
	 *            proprietà del PDF.
	 */
	public void setDocProperties(Properties docProperties) {
		// The new values apply for this session even if the file below cannot be written.
		this.docProperties = docProperties;

		OutputStream os = null;
		try {
			// Recuperiamo la home dell'utente.
			String userDir = System.getProperty("user.home");
			os = new FileOutputStream(userDir + "/.IxmeVelDocProperties.xml");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		try {
			// storeToXML leaves the stream open, so it is closed in finally.
			docProperties.storeToXML(os, "Proprietà dell'ultimo documento creato con IxmeVel.");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Imposta il messaggio di stato e avvisa tutti gli osservatori di tale
	 * cambiamento.
	 * 
	 * @param statusMessage
	 *            Il messaggio che si desidera impostare come attuale nello
	 *            stato di creazione del PDF.
	 */
	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
		// Notifichiamo il nuovo messaggio agli osservatori.
		setChanged();
		// Observers receive the message String as the notification argument.
		notifyObservers(this.statusMessage);
	}

}
