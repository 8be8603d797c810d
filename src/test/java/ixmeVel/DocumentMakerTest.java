/*
 * Tests DocumentMaker on its own, without the GUI: where files are inserted in the list, how
 * makePdf turns each image to the page shape, and which properties a new instance starts with.
 * Each test first points user.home at a fresh temporary folder, where the saved properties file is
 * kept.
 */
package ixmeVel;

import static ixmeVel.TestSupport.image;
import static ixmeVel.TestSupport.imageMatrices;
import static ixmeVel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.pdf.PdfReader;

/**
 * Le regole del modello su cui poggiano i lavori: posizioni nella lista, rotazione delle
 * immagini, priorita' delle proprieta' salvate dall'utente.
 */
public class DocumentMakerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File home;

	@Before
	public void setUp() throws Exception {
		home = tmp.newFolder("home");
		// This must run before any DocumentMaker is built, so each test reads and writes
		// .IxmeVelDocProperties.xml only in its own folder.
		System.setProperty("user.home", home.getPath());
	}

	@Test
	public void negativePositionsMeanTheHeadAndAddElementsKeepsItsOrder() {
		File a = new File("a.png"), b = new File("b.png"), c = new File("c.png"), d = new File("d.png"),
				e = new File("e.png"), f = new File("f.png"), g = new File("g.png");
		DocumentMaker model = new DocumentMaker();
		// Trace: [a, b]; c at -1 goes to the head, giving [c, a, b]; d and e at -2 also go to the
		// head in their own order, giving [d, e, c, a, b]; f and g at index 2 give [d, e, f, g, c,
		// a, b].
		model.addElements(new File[] { a, b }, 0);
		model.addElement(c, -1);
		model.addElements(new File[] { d, e }, -2);
		model.addElements(new File[] { f, g }, 2);
		assertEquals(Arrays.asList(d, e, f, g, c, a, b), model.getFileList());
	}

	@Test
	public void makeTurnsEachImageToThePagesOrientation() throws Exception {
		File dir = tmp.newFolder("img");
		File wide = image(dir, "wide", 300, 100, "bmp");
		File tall = image(dir, "tall", 100, 300, "png");
		for (String shape : new String[] { "portrait", "landscape" }) {
			DocumentMaker model = new DocumentMaker();
			model.getDocProperties().setProperty("shape", shape);
			model.addElements(new File[] { wide, tall }, 0);
			File out = new File(tmp.getRoot(), shape + ".pdf");
			model.setDestionationFile(out);
			model.makePdf();
			// The test polls isBusy before reading the file, so it does not depend on makePdf
			// finishing before it returns.
			waitFor(() -> !model.isBusy());
			// Un'immagine ruotata di -90 gradi ha a = 0 nella matrice "a b c d e f cm".
			List<float[]> matrices = imageMatrices(new PdfReader(out.getPath()));
			boolean portrait = shape.equals("portrait");
			// Portrait turns only the 300x100 image on page 1, and landscape turns only the
			// 100x300 image on page 2.
			assertEquals(portrait, Math.abs(matrices.get(0)[0]) < 0.01);
			assertEquals(!portrait, Math.abs(matrices.get(1)[0]) < 0.01);
		}
	}

	@Test
	public void savedUserPropertiesWinOverTheDefaultsUnlessTheFileIsBroken() throws Exception {
		File saved = new File(home, ".IxmeVelDocProperties.xml");
		Properties user = new Properties();
		user.setProperty("shape", "landscape");
		try (OutputStream os = new FileOutputStream(saved)) {
			user.storeToXML(os, null);
		}
		// The loaded set holds only shape, so saved properties replace the defaults rather than
		// merging with them.
		assertEquals(user, new DocumentMaker().getDocProperties());

		Files.write(saved.toPath(), "non XML".getBytes(StandardCharsets.UTF_8));
		// A file that is not valid XML makes a new instance fall back to the defaults.
		assertEquals("IxmeVel", new DocumentMaker().getDocProperties().getProperty("creator"));
	}
}
