package ixmeVel;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;
import javax.swing.text.AbstractDocument;

import com.itextpdf.text.pdf.PdfReader;

/**
 * Aiuti comuni ai test: immagini di prova, attese e lettura del PDF creato.
 */
final class TestSupport {

	private TestSupport() {
	}

	/** Scrive un'immagine width x height nel formato indicato. */
	static File image(File dir, String name, int width, int height, String format) throws Exception {
		File file = new File(dir, name + "." + format);
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, 0xFF0000);
		assertTrue(ImageIO.write(img, format, file));
		return file;
	}

	/** Attende fino a 20 secondi che la condizione sia vera. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("tempo scaduto", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/**
	 * Il testo del pannello, letto sotto il lock di lettura del documento: gli inserimenti del
	 * caricamento in corso (setPage) attendono che la lettura finisca.
	 */
	static String text(JEditorPane pane) {
		AbstractDocument doc = (AbstractDocument) pane.getDocument();
		doc.readLock();
		try {
			return pane.getText();
		} finally {
			doc.readUnlock();
		}
	}

	/** I componenti del tipo dato contenuti in c, nell'ordine in cui sono stati aggiunti. */
	static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	/** La matrice "a b c d e f cm" con cui l'immagine e' disegnata su ogni pagina. */
	static List<float[]> imageMatrices(PdfReader reader) throws Exception {
		Pattern cm = Pattern.compile("(\\S+) (\\S+) (\\S+) (\\S+) (\\S+) (\\S+) cm");
		List<float[]> matrices = new ArrayList<float[]>();
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			Matcher m = cm.matcher(new String(reader.getPageContent(page), StandardCharsets.ISO_8859_1));
			assertTrue(m.find());
			float[] matrix = new float[6];
			for (int i = 0; i < 6; i++)
				matrix[i] = Float.parseFloat(m.group(i + 1));
			matrices.add(matrix);
		}
		return matrices;
	}
}
