package ixmeVel;

/**
 * Punto di avvio di IxmeVel: crea il modello {@link DocumentMaker} e il
 * {@link Controller} che lo gestisce.
 * 
 */
public class StartIxmeVel {

	/**
	 * Nel main avvio l'applicazione.
	 * 
	 * @param args
	 *            Argomenti da linea di comando, non utilizzati.
	 */
	public static void main(String[] args) {

		// Utilizziamo l'architettura model-view-controller:
		DocumentMaker model = new DocumentMaker();
		// Il controller come action e event listener riceve le azioni utente e
		// gestisce il model di conseguenza
		new Controller(model);
	}
}
