/*
 * Shows a titled, single-selection list in a scroll pane and attaches a right-click popup with
 * four items that send the commands "LIST_ADD", "GO_UP", "GO_DOWN" and "LIST_REMOVE" to the
 * listener given to the constructor. The list data is not filled here; getList is protected, and
 * MainFrame.update replaces the contents from the model. getSelectedIndex exposes the current
 * selection so the handler of those commands can tell which entry is meant.
 */
package ixmeVel.gui;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class ListPanel extends JPanel{
	private static final long serialVersionUID = -3643642235141241074L;
	private JScrollPane scrollPane;
	private JList list;
	private JPopupMenu popupMenu;
	private JMenuItem mntmAggiungiImmagine;
	private JMenuItem mntmSpostaImmagineSu;
	private JMenuItem mntmSpostaImmagineGiu;
	private JMenuItem mntmRimuoviImmagine;
	/**
	 * Both mousePressed and mouseReleased check isPopupTrigger because platforms differ on which
	 * of the two events marks the popup gesture; checking only one would lose the menu on some
	 * systems.
	 */
	private static void addPopup(Component component, final JPopupMenu popup) {
		/**
		 * aggiunge il pop up menu alla lista e cerca di sapere quando vetto
		 * premuto il pulsante "di popup" cioè quello destro
		 */
		component.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showMenu(e);
				}
			}
			public void mouseReleased(MouseEvent e)	{
				if (e.isPopupTrigger()) {
					showMenu(e);
				}
				
			}

			private void showMenu(MouseEvent e) {
					// The menu opens at the click point in the clicked component's coordinates;
					// nothing here changes the selection, so getSelectedIndex still returns the
					// row selected before the right-click.
					popup.show(e.getComponent(),
							e.getX(), e.getY());
			}
		});
	}
	/**
	 * oggetto che implementa ActionListener
	 */
	private ActionListener listener;
	
	/**
	 * The listener is stored before initGUI because the menu item getters register it when the
	 * items are first built.
	 */
	public ListPanel(ActionListener listener) {
		this.listener = listener;
		initGUI();
		
	}
	protected JList getList() {
		if (list == null) {
			list = new JList();
			// Single selection guarantees that getSelectedIndex names exactly one entry, or -1
			// when none is selected.
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The popup is attached only here, inside the null check, so the mouse listener is
			// registered once per list.
			addPopup(list,getPopupMenu());
		}
		return list;
	}
	protected JMenuItem getMntmAggiungiImmagine() {
		if (mntmAggiungiImmagine == null) {
			mntmAggiungiImmagine = new JMenuItem("Aggiungi un'immagine qui");
			mntmAggiungiImmagine.addActionListener(listener);
			mntmAggiungiImmagine.setActionCommand("LIST_ADD");
			mntmAggiungiImmagine.setIcon(new ImageIcon(ListPanel.class.getResource("/data/list-add.png")));
		}
		return mntmAggiungiImmagine;
	}
	protected JMenuItem getMntmRimuoviImmagine() {
		if (mntmRimuoviImmagine == null) {
			mntmRimuoviImmagine = new JMenuItem("Rimuovi l'immagine selezionata");
			mntmRimuoviImmagine.addActionListener(listener);
			mntmRimuoviImmagine.setActionCommand("LIST_REMOVE");
			mntmRimuoviImmagine.setIcon(new ImageIcon(ListPanel.class.getResource("/data/list-remove.png")));
		}
		return mntmRimuoviImmagine;
	}
	protected JMenuItem getMntmSpostaImmagineGiu() {
		if (mntmSpostaImmagineGiu == null) {
			mntmSpostaImmagineGiu = new JMenuItem("Sposta l'immagine in basso");
			mntmSpostaImmagineGiu.addActionListener(listener);
			mntmSpostaImmagineGiu.setActionCommand("GO_DOWN");
			mntmSpostaImmagineGiu.setIcon(new ImageIcon(ListPanel.class.getResource("/data/go-down.png")));
		}
		return mntmSpostaImmagineGiu;
	}
	protected JMenuItem getMntmSpostaImmagineSu() {
		if (mntmSpostaImmagineSu == null) {
			mntmSpostaImmagineSu = new JMenuItem("Sposta l'immagine in alto");
			mntmSpostaImmagineSu.addActionListener(listener);
			mntmSpostaImmagineSu.setActionCommand("GO_UP");
			mntmSpostaImmagineSu.setIcon(new ImageIcon(ListPanel.class.getResource("/data/go-up.png")));
		}
		return mntmSpostaImmagineSu;
	}
	/**
	 * Items are added in this order: add, move up, move down, remove.
	 */
	protected JPopupMenu getPopupMenu() {
		if (popupMenu == null) {
			popupMenu = new JPopupMenu();
			popupMenu.add(getMntmAggiungiImmagine());
			popupMenu.add(getMntmSpostaImmagineSu());
			popupMenu.add(getMntmSpostaImmagineGiu());
			popupMenu.add(getMntmRimuoviImmagine());
		}
		return popupMenu;
	}
	
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane(getList());
		}
		return scrollPane;
	}
	/**
	 * Returns the JList's selected index, -1 when the list is empty or nothing is selected.
	 */
	public int getSelectedIndex() {
		return getList().getSelectedIndex();
	}
	private void initGUI() {
		setBorder(new TitledBorder(null, "Lista delle immagini",
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// A one-column GridLayout with any number of rows lets the single scroll pane fill the
		// whole panel.
		setLayout(new GridLayout(0, 1, 0, 0));
		add(getScrollPane());
	}
}
