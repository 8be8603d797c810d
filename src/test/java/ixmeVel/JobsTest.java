/*
 * Runs each menu command end to end through a TestController, a Controller whose file choosers
 * approve at once and return the files a test puts in their answer field. Commands reach the
 * controller as ActionEvents on the Swing event thread. send waits for the handler to finish,
 * while open posts the command without waiting and polls the windows for the modal dialog it
 * shows, which close then dismisses. Results are checked on the DocumentMaker model, its status
 * message, the properties file in the temporary home folder and the PDF read back with PdfReader.
 * tearDown disposes every window, so no frame or dialog outlives its test.
 */
package ixmeVel;

import static ixmeVel.TestSupport.find;
import static ixmeVel.TestSupport.image;
import static ixmeVel.TestSupport.imageMatrices;
import static ixmeVel.TestSupport.text;
import static ixmeVel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.pdf.PdfReader;

import ixmeVel.gui.MainFrame;

/**
 * Un test per ciascun lavoro del programma, attraverso il Controller come lo avvia StartIxmeVel.
 */
public class JobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File home;
	private File wide;
	private File tall;
	private File square;
	private DocumentMaker model;
	private TestController controller;

	/** JFileChooser che approva subito i file decisi dal test. */
	static class Chooser extends JFileChooser {
		private static final long serialVersionUID = 1L;
		/**
		 * While answer is null, the getters fall back to the normal JFileChooser selection.
		 */
		File[] answer;

		@Override
		public int showOpenDialog(Component parent) {
			// Approval is returned without showing anything, so the command goes on with the files
			// in answer.
			return APPROVE_OPTION;
		}

		@Override
		public int showSaveDialog(Component parent) {
			return APPROVE_OPTION;
		}

		@Override
		public File getSelectedFile() {
			// A single selection, such as the PDF destination, takes only the first file of
			// answer.
			return answer == null ? super.getSelectedFile() : answer[0];
		}

		@Override
		public File[] getSelectedFiles() {
			return answer == null ? super.getSelectedFiles() : answer;
		}
	}

	/** Controller che usa i Chooser del test al posto dei dialoghi. */
	static class TestController extends Controller {
		/**
		 * Each chooser is created on first request and reused. importImages and saveAs write to
		 * answer before sending any command, so the chooser must already exist by then.
		 */
		Chooser images;
		Chooser pdf;

		TestController(DocumentMaker model) {
			super(model);
		}

		@Override
		protected JFileChooser getImageFileChooser() {
			if (images == null)
				images = new Chooser();
			return images;
		}

		@Override
		protected JFileChooser getPdfFileChooser() {
			if (pdf == null)
				pdf = new Chooser();
			return pdf;
		}
	}

	@Before
	public void setUp() throws Exception {
		home = tmp.newFolder("home");
		// This is set before the model is built, so the properties file is read from and written
		// to the temporary home.
		System.setProperty("user.home", home.getPath());
		File dir = tmp.newFolder("img");
		wide = image(dir, "wide", 300, 100, "png");
		tall = image(dir, "tall", 100, 400, "jpg");
		square = image(dir, "square", 200, 200, "gif");
		model = new DocumentMaker();
		// The controller, and with it the shown frame, is built on the event thread. invokeAndWait
		// makes sure the field is set before the test body starts.
		SwingUtilities.invokeAndWait(() -> controller = new TestController(model));
	}

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Disposing every window, dialogs included, keeps one test's frames out of the next
			// test's Window.getWindows search in open.
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	private void send(String command) throws Exception {
		// invokeAndWait returns only after actionPerformed has run, so the model can be checked
		// right away. It cannot serve commands that open a modal dialog, because the handler would
		// not return while the dialog is open.
		SwingUtilities.invokeAndWait(() -> controller.actionPerformed(new ActionEvent(this, 0, command)));
	}

	private void importImages(File... files) throws Exception {
		controller.images.answer = files;
		send("IMPORT_IMAGES");
	}

	private void saveAs(File file) throws Exception {
		controller.pdf.answer = new File[] { file };
		send("SAVE_AS");
	}

	private JList<?> list() {
		// This is the first JList in component order, the one that shows the model's file list.
		return find(controller.getMainFrame().getContentPane(), JList.class).get(0);
	}

	private void select(int row) throws Exception {
		SwingUtilities.invokeAndWait(() -> list().setSelectedIndex(row));
	}

	/** Invia il comando senza attenderlo e restituisce il dialogo modale che apre. */
	private JDialog open(String command, String title) throws Exception {
		// invokeLater leaves the test thread free to find and close the modal dialog while the
		// handler waits inside it.
		SwingUtilities.invokeLater(() -> controller.actionPerformed(new ActionEvent(this, 0, command)));
		// A one-element array lets the polling lambda store the dialog it finds.
		JDialog[] dialog = new JDialog[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					dialog[0] = (JDialog) w;
			return dialog[0] != null;
		});
		return dialog[0];
	}

	/** Chiude il dialogo con closing e attende la fine del comando che lo aveva aperto. */
	private void close(Runnable closing) throws Exception {
		SwingUtilities.invokeAndWait(closing);
		// The empty task runs only after the event thread has handled what was queued before it,
		// so the following assertions run after the command has gone on past its dialog.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	private static JButton button(JDialog dialog, String text) {
		for (JButton b : find(dialog.getContentPane(), JButton.class))
			if (b.getText().equals(text))
				return b;
		// When no button has that text, the test fails with the text as the message.
		throw new AssertionError(text);
	}

	private static String message(JDialog dialog) {
		// Dialogs built with JOptionPane hold their message in the first JOptionPane of the
		// content pane.
		return find(dialog.getContentPane(), JOptionPane.class).get(0).getMessage().toString();
	}

	private static Properties props(String author, String title, String subject, String shape) {
		// This builds the full expected set of five keys, with creator always IxmeVel.
		Properties p = new Properties();
		p.setProperty("author", author);
		p.setProperty("title", title);
		p.setProperty("subject", subject);
		p.setProperty("creator", "IxmeVel");
		p.setProperty("shape", shape);
		return p;
	}

	@Test
	public void startShowsTheFrameThatObservesTheModel() throws Exception {
		MainFrame frame = controller.getMainFrame();
		assertTrue(frame.isShowing());
		assertEquals("IxmeVel - versione 1.1 beta", frame.getTitle());
		assertEquals("Attività", frame.getJMenuBar().getMenu(1).getText());
		// The model is changed directly on the event thread, with no command, and the frame's list
		// still grows.
		SwingUtilities.invokeAndWait(() -> model.addElement(wide, 0));
		assertEquals(1, list().getModel().getSize());
	}

	@Test
	public void importImagesReplacesTheListInTheChoosersOrder() throws Exception {
		importImages(wide, tall, square);
		assertEquals(Arrays.asList(wide, tall, square), model.getFileList());
		assertEquals("Caricate 3 immagini.", model.getStatusMessage());
		// Importing again replaces the three files instead of appending to them, and the status
		// message changes to the singular.
		importImages(square);
		assertEquals(Arrays.asList(square), model.getFileList());
		assertEquals("Caricata 1 immagine.", model.getStatusMessage());
		assertEquals(1, list().getModel().getSize());
	}

	@Test
	public void listAddPutsTheFileAtTheSelectedRowOrAtTheHead() throws Exception {
		importImages(wide, tall);
		// With row 1 selected, square is inserted at index 1, giving [wide, square, tall].
		select(1);
		controller.images.answer = new File[] { square };
		send("LIST_ADD");
		assertEquals(Arrays.asList(wide, square, tall), model.getFileList());
		// With no select call in between, tall goes to the head, and the list accepts the same
		// file twice.
		controller.images.answer = new File[] { tall };
		send("LIST_ADD");
		assertEquals(Arrays.asList(tall, wide, square, tall), model.getFileList());
	}

	@Test
	public void goUpAndGoDownMoveTheSelectedImageButNotPastTheEnds() throws Exception {
		importImages(wide, tall, square);
		// Trace: up from row 1 swaps rows 0 and 1, giving [tall, wide, square]. Up from row 0 and
		// down from row 2 change nothing. Down from row 0 gives [wide, tall, square].
		select(1);
		send("GO_UP");
		assertEquals(Arrays.asList(tall, wide, square), model.getFileList());
		select(0);
		send("GO_UP");
		select(2);
		send("GO_DOWN");
		assertEquals(Arrays.asList(tall, wide, square), model.getFileList());
		select(0);
		send("GO_DOWN");
		assertEquals(Arrays.asList(wide, tall, square), model.getFileList());
	}

	@Test
	public void listRemoveTakesOutTheSelectedImage() throws Exception {
		importImages(wide, tall, square);
		select(1);
		send("LIST_REMOVE");
		assertEquals(Arrays.asList(wide, square), model.getFileList());
	}

	@Test
	public void docPropOkKeepsAndSavesTheValuesAnnullaChangesNothing() throws Exception {
		// Primo avvio: i valori di default distribuiti con il programma.
		assertEquals(props("", "", "", "portrait"), model.getDocProperties());

		JDialog dialog = open("DOC_PROP", "Properit\u00e0 del documento");
		List<JTextField> fields = find(dialog.getContentPane(), JTextField.class);
		// As the expected properties below show, fields 0, 1 and 2 hold author, title and subject,
		// and radio button 1 picks landscape.
		close(() -> {
			fields.get(0).setText("Mario");
			fields.get(1).setText("Album");
			fields.get(2).setText("Foto");
			find(dialog.getContentPane(), JRadioButton.class).get(1).setSelected(true);
			button(dialog, "OK").doClick();
		});
		Properties expected = props("Mario", "Album", "Foto", "landscape");
		assertEquals(expected, model.getDocProperties());
		Properties saved = new Properties();
		// OK also writes the values to the XML file in home, and a new DocumentMaker starts from
		// them.
		try (InputStream is = new FileInputStream(new File(home, ".IxmeVelDocProperties.xml"))) {
			saved.loadFromXML(is);
		}
		assertEquals(expected, saved);
		assertEquals(expected, new DocumentMaker().getDocProperties());

		// The returned dialog is not kept. The dialog and fields from the first opening are used
		// again, so this step needs the command to show the same dialog instance.
		open("DOC_PROP", "Properit\u00e0 del documento");
		close(() -> {
			fields.get(0).setText("Altro");
			button(dialog, "Annulla").doClick();
		});
		// Annulla leaves the model as it was, even though a field was edited.
		assertEquals(expected, model.getDocProperties());
	}

	@Test
	public void saveAsAddsPdfWhereItLacks() throws Exception {
		// A name without an extension gets .pdf appended, and the status shows the absolute path.
		saveAs(new File(tmp.getRoot(), "report"));
		assertEquals("Scelto file di destionazione: " + new File(tmp.getRoot(), "report.pdf").getAbsolutePath(),
				model.getStatusMessage());
		// b.PDF keeps its upper-case extension, so the check for an existing .pdf ignores case.
		saveAs(new File(tmp.getRoot(), "b.PDF"));
		assertTrue(model.getStatusMessage().endsWith(File.separator + "b.PDF"));
	}

	@Test
	public void makeWritesOneFittedA4PagePerImageWithTheProperties() throws Exception {
		// getDocProperties returns the model's own object, so these values, and shape in the loop,
		// reach the PDF without the dialog.
		Properties p = model.getDocProperties();
		p.setProperty("author", "Mario");
		p.setProperty("title", "Album");
		p.setProperty("subject", "Foto");
		importImages(wide, tall, square);
		File out = new File(tmp.getRoot(), "out.pdf");
		saveAs(out);
		// Rapporto tra lato lungo e lato corto di ciascuna immagine, nell'ordine della lista.
		float[] sides = { 3f, 4f, 1f };
		for (String shape : new String[] { "portrait", "landscape" }) {
			p.setProperty("shape", shape);
			send("MAKE");
			waitFor(() -> model.getStatusMessage().equals("File " + out + " creato correttamente"));
			PdfReader reader = new PdfReader(out.getPath());
			assertEquals(3, reader.getNumberOfPages());
			// A4 in points is 595 by 842, and pageHeight is the other side: 842 in portrait and
			// 595 in landscape.
			float pageWidth = shape.equals("portrait") ? 595f : 842f;
			float pageHeight = 842f + 595f - pageWidth;
			List<float[]> matrices = imageMatrices(reader);
			for (int page = 1; page <= 3; page++) {
				assertEquals(pageWidth, reader.getPageSize(page).getWidth(), 0.01);
				assertEquals(pageHeight, reader.getPageSize(page).getHeight(), 0.01);
				float[] m = matrices.get(page - 1);
				// With a rotation of 0 or 90 degrees, one of a and c and one of b and d is zero,
				// so these sums give the drawn width and height. Example: in portrait the 300x100
				// image is turned and scaled by min(595/100, 842/300), about 2.807, to 280.7 by
				// 842, so height/pageHeight is 1.
				float width = Math.abs(m[0]) + Math.abs(m[2]);
				float height = Math.abs(m[1]) + Math.abs(m[3]);
				// Fitted means one side fills the page and the other stays inside it.
				assertEquals(1f, Math.max(width / pageWidth, height / pageHeight), 0.01);
				assertEquals(sides[page - 1], Math.max(width, height) / Math.min(width, height), 0.05);
			}
			assertEquals("Mario", reader.getInfo().get("Author"));
			assertEquals("Album", reader.getInfo().get("Title"));
			assertEquals("Foto", reader.getInfo().get("Subject"));
			assertEquals("IxmeVel", reader.getInfo().get("Creator"));
			reader.close();
		}
		assertFalse(model.isBusy());
	}

	@Test
	public void makeSkipsAnUnreadableImageAndReportsAFileItCouldNotWrite() throws Exception {
		File broken = new File(tmp.getRoot(), "broken.png");
		// Text bytes under a .png name cannot be decoded as an image, so only wide and tall get a
		// page.
		Files.write(broken.toPath(), "non PNG".getBytes(StandardCharsets.UTF_8));
		importImages(wide, broken, tall);
		File out = new File(tmp.getRoot(), "out.pdf");
		saveAs(out);
		send("MAKE");
		waitFor(() -> model.getStatusMessage().equals("File " + out + " creato correttamente"));
		assertEquals(2, new PdfReader(out.getPath()).getNumberOfPages());

		// The folder manca does not exist, so writing fails and the error status is reported.
		File missing = new File(tmp.getRoot(), "manca/out.pdf");
		saveAs(missing);
		send("MAKE");
		waitFor(() -> model.getStatusMessage().equals("File " + missing + " non creato a causa di un errore"));
	}

	@Test
	public void makeRefusesWithoutDestinationOrImages() throws Exception {
		// The missing destination is reported first; with a destination but no images, the second
		// message follows, and no file is written.
		JDialog dialog = open("MAKE", "Errore bloccante");
		assertEquals("Specificare il file di destinazione.", message(dialog));
		close(() -> dialog.setVisible(false));
		File out = new File(tmp.getRoot(), "out.pdf");
		saveAs(out);
		JDialog second = open("MAKE", "Errore bloccante");
		assertEquals("Scegliere almeno un file immagine da inserire nel file PDF.", message(second));
		close(() -> second.setVisible(false));
		assertFalse(out.exists());
	}

	@Test
	public void showLicenseShowsTheGplVersion3() throws Exception {
		JDialog dialog = open("SHOW_LICENSE", "Licenza di utilizzo");
		JEditorPane pane = find(dialog.getContentPane(), JEditorPane.class).get(0);
		// The license text loads through setPage, so the test polls until it has arrived.
		waitFor(() -> text(pane).contains("Version 3, 29 June 2007"));
		assertTrue(text(pane).contains("GNU GENERAL PUBLIC LICENSE"));
		close(() -> button(dialog, "Chiudi").doClick());
		assertFalse(dialog.isVisible());
	}

	@Test
	public void aboutNamesTheProgramAndItsVersion() throws Exception {
		JDialog dialog = open("ABOUT", "Informazioni su...");
		// The message opens with the same name and version line as the frame title.
		assertTrue(message(dialog).startsWith("IxmeVel - versione 1.1 beta\n"));
		close(() -> dialog.setVisible(false));
	}
}
