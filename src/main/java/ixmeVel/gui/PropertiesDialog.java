/*
 * A modal Swing dialog that shows and edits the author, title, subject, creator and page
 * orientation held in a caller's Properties object. The constructor stores the owner and the
 * Properties, then builds the layout; each component is created lazily by its getter on first
 * call. After layout, any existing keys are copied into the fields. OK writes all five keys back
 * into the same Properties object and hides the dialog, while Annulla only hides it; because the
 * dialog is modal, setVisible(true) blocks the caller until one of these happens.
 */
package ixmeVel.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PropertiesDialog extends JDialog {
	private static final long serialVersionUID = -1980983947111728004L;
	private JTextField authorField;
	private JTextField titleField;
	private JTextField subjectField;
	private JTextField creatorField;
	private JLabel lblAutore;
	private JLabel lblTitolo;
	private JLabel lblSoggetto;
	private JLabel lblCreatore;
	private JLabel lblOrientamento;
	private JPanel RadioPanel;
	private JRadioButton rdbtnOrizzontale;
	private JRadioButton rdbtnVerticale;
	/**
	 * Keeps Orizzontale and Verticale mutually exclusive; each radio getter adds its button to
	 * this group when it creates it. Nothing selects a button by default, so both stay unselected
	 * when no "shape" key was loaded.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JPanel Buttonpanel;
	private JButton btnOk;
	private JButton btnAnnulla;
	/**
	 * Used only to centre the dialog after pack().
	 */
	private JFrame owner;
	/**
	 * This is the caller's object, and OK changes it in place, so the caller sees the edits
	 * without any return value.
	 */
	private Properties docProperties;
	

	/**
	 * Creates new form PropertiesDialog
	 * @param owner JFrame
	 * @param docProperties Properties
	 */
	public PropertiesDialog(JFrame owner, Properties docProperties) {
		super(owner);
		this.owner = owner;
		// Must be assigned before initGUI(), because initGUI() reads these properties to fill the
		// fields.
		this.docProperties = docProperties;
		initGUI();
	}        
	
	
	/**
	 * Every component getter follows the same lazy pattern and returns one instance from then on.
	 * The OK listener relies on this: getAuthorField() there returns the same field that initGUI()
	 * added to the pane.
	 */
	protected JTextField getAuthorField()
	{
		if(authorField == null) {
			authorField = new JTextField();
			authorField.setColumns(20);
		}
		return authorField;
	}
	protected JButton getBtnAnnulla()
	{
		if(btnAnnulla == null) {
			btnAnnulla = new JButton("Annulla");
			// Nothing is written back, so the Properties keep their old values. The hidden dialog
			// still holds the edited text, which would reappear if the same instance were shown
			// again.
			btnAnnulla.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//on cancel discard changes
					setVisible(false);
				}
			});
		}
		return btnAnnulla;
	}
	protected JButton getBtnOk()
	{
		if(btnOk == null){
			btnOk = new JButton("OK");
			btnOk.setMnemonic('O');
			btnOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// when user editing is completed,
					//put the edited properties back into docProperties
					getDocProperties().put("author", getAuthorField().getText());
					getDocProperties().put("title", getTitleField().getText());
					getDocProperties().put("subject", getSubjectField().getText());
					getDocProperties().put("creator", getCreatorField().getText());
					// Only Orizzontale produces "landscape". If Verticale is selected, or neither
					// button is (no "shape" key on load), "portrait" is stored.
					if (getRdbtnOrizzontale().isSelected()){
						getDocProperties().put("shape", "landscape");
					}else {
						getDocProperties().put("shape", "portrait");
					}
					setVisible(false);

				}
			});
		}
		return btnOk;
	}
	
	protected JPanel getButtonpanel()
	{		
		if(Buttonpanel == null){
			Buttonpanel = new JPanel();
			// Zero rows with two columns lets GridLayout add rows as needed, so OK and Annulla sit
			// side by side at equal width.
			Buttonpanel.setLayout(new GridLayout(0, 2, 0, 0));
			Buttonpanel.add(getBtnOk());
			Buttonpanel.add(getBtnAnnulla());
		}
		return Buttonpanel;
	}
	

	protected JTextField getCreatorField() {		
		if(creatorField == null){
			creatorField = new JTextField();
			// Shown but not editable by the user; OK still copies its text back under "creator".
			creatorField.setEditable(false);
			creatorField.setColumns(20);
		}
		return creatorField;
	}
	/**
	 * @return the docProperties
	 */
	public Properties getDocProperties() {
		return docProperties;
	}
	
	protected JLabel getLblAutore()
	{
		if(lblAutore == null){
			lblAutore = new JLabel("Autore:");
		}
		return lblAutore;
	}
	protected JLabel getLblCreatore()
	{
		if(lblCreatore == null){
			lblCreatore = new JLabel("Creatore:");
		}
		return lblCreatore;
		
	}
	protected JLabel getLblOrientamento() {
		if(lblOrientamento == null){
			lblOrientamento = new JLabel("Orientamento:");
		}
		return lblOrientamento;
	}
	protected JLabel getLblSoggetto() {
		if(lblSoggetto == null)
		{
			lblSoggetto = new JLabel("Soggetto:");
		}
		return lblSoggetto;
	}
	protected JLabel getLblTitolo() {
		if(lblTitolo == null){
			lblTitolo = new JLabel("Titolo:");
		}
		return lblTitolo;
	}
	protected JPanel getRadioPanel() {
		if(RadioPanel == null){
			RadioPanel = new JPanel();
			// Verticale is added first, so it appears in the left column.
			RadioPanel.setLayout(new GridLayout(0, 2, 0, 0));
			RadioPanel.add(getRdbtnVerticale());
			RadioPanel.add(getRdbtnOrizzontale());
		}
		return RadioPanel;
	}
	protected JRadioButton getRdbtnOrizzontale() {
		if(rdbtnOrizzontale == null){
			rdbtnOrizzontale = new JRadioButton("Orizzontale");
			buttonGroup.add(rdbtnOrizzontale);
		}
		return rdbtnOrizzontale;
	}
	
	protected JRadioButton getRdbtnVerticale()
	{
		if(rdbtnVerticale == null){
			rdbtnVerticale = new JRadioButton("Verticale");
			buttonGroup.add(rdbtnVerticale);
		}
		return rdbtnVerticale;
	}
	protected JTextField getSubjectField()
	{
		if(subjectField == null){
			subjectField = new JTextField();
			subjectField.setColumns(20);
		}
		return subjectField;
	}
	protected JTextField getTitleField()
	{
		if(titleField == null){
			titleField = new JTextField();
			titleField.setColumns(20);
		}
		return titleField;
	}
	
	private void initGUI(){
        // Closing from the window frame disposes the dialog without touching the Properties, the
        // same outcome as Annulla.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setIconImage(Toolkit.getDefaultToolkit().getImage(PropertiesDialog.class.getResource("/data/document-properties.png")));
        setModal(true);
        setResizable(false);
        setTitle("Properit\u00e0 del documento");       
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Three column widths and seven row heights cover two and six real cells, plus the
		// trailing extra slot that holds the MIN_VALUE weight below.
		gridBagLayout.columnWidths = new int[3];
		gridBagLayout.rowHeights = new int[7];
		gridBagLayout.columnWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		// Only rows 4 (orientation) and 5 (buttons) have weight 1.0. Any extra vertical space
		// therefore goes to them, not to the text-field rows.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 1.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);
		
		GridBagConstraints gbc_lblAutore = new GridBagConstraints();
		// A one-pixel bottom and right gap separates each label from its field and from the next
		// row.
		gbc_lblAutore.insets = new Insets(0, 0, 1, 1);
		gbc_lblAutore.anchor = GridBagConstraints.WEST;
		gbc_lblAutore.gridx = 0;
		gbc_lblAutore.gridy = 0;
		getContentPane().add(getLblAutore(), gbc_lblAutore);
		
		GridBagConstraints gbc_authorField = new GridBagConstraints();
		gbc_authorField.insets = new Insets(0, 0, 1, 0);
		gbc_authorField.fill = GridBagConstraints.HORIZONTAL;
		gbc_authorField.gridx = 1;
		gbc_authorField.gridy = 0;
		getContentPane().add(getAuthorField(), gbc_authorField);
		
		GridBagConstraints gbc_lblTitolo = new GridBagConstraints();
		gbc_lblTitolo.insets = new Insets(0, 0, 1, 1);
		gbc_lblTitolo.anchor = GridBagConstraints.WEST;
		gbc_lblTitolo.gridx = 0;
		gbc_lblTitolo.gridy = 1;
		getContentPane().add(getLblTitolo(), gbc_lblTitolo);
		
		GridBagConstraints gbc_titleField = new GridBagConstraints();
		gbc_titleField.insets = new Insets(0, 0, 1, 0);
		gbc_titleField.fill = GridBagConstraints.HORIZONTAL;
		gbc_titleField.gridx = 1;
		gbc_titleField.gridy = 1;
		getContentPane().add(getTitleField(), gbc_titleField);
		
		GridBagConstraints gbc_lblSoggetto = new GridBagConstraints();
		gbc_lblSoggetto.insets = new Insets(0, 0, 1, 1);
		gbc_lblSoggetto.anchor = GridBagConstraints.WEST;
		gbc_lblSoggetto.gridx = 0;
		gbc_lblSoggetto.gridy = 2;
		getContentPane().add(getLblSoggetto(), gbc_lblSoggetto);
		
		GridBagConstraints gbc_subjectField = new GridBagConstraints();
		gbc_subjectField.insets = new Insets(0, 0, 1, 0);
		gbc_subjectField.fill = GridBagConstraints.HORIZONTAL;
		gbc_subjectField.gridx = 1;
		gbc_subjectField.gridy = 2;
		getContentPane().add(getSubjectField(), gbc_subjectField);
		
		GridBagConstraints gbc_lblCreatore = new GridBagConstraints();
		gbc_lblCreatore.insets = new Insets(0, 0, 1, 1);
		gbc_lblCreatore.anchor = GridBagConstraints.WEST;
		gbc_lblCreatore.gridx = 0;
		gbc_lblCreatore.gridy = 3;
		getContentPane().add(getLblCreatore(), gbc_lblCreatore);
		
		GridBagConstraints gbc_creatorField = new GridBagConstraints();
		gbc_creatorField.insets = new Insets(0, 0, 1, 0);
		gbc_creatorField.fill = GridBagConstraints.HORIZONTAL;
		gbc_creatorField.gridx = 1;
		gbc_creatorField.gridy = 3;
		getContentPane().add(getCreatorField(), gbc_creatorField);
		
		GridBagConstraints gbc_lblOrientamento = new GridBagConstraints();
		gbc_lblOrientamento.anchor = GridBagConstraints.WEST;
		gbc_lblOrientamento.insets = new Insets(0, 0, 1, 1);
		gbc_lblOrientamento.gridx = 0;
		gbc_lblOrientamento.gridy = 4;
		getContentPane().add(getLblOrientamento(), gbc_lblOrientamento);
		
		GridBagConstraints gbc_RadioPanel = new GridBagConstraints();
		gbc_RadioPanel.insets = new Insets(0, 0, 1, 0);
		gbc_RadioPanel.fill = GridBagConstraints.BOTH;
		gbc_RadioPanel.gridx = 1;
		gbc_RadioPanel.gridy = 4;
		getContentPane().add(getRadioPanel(), gbc_RadioPanel);
		
		// Placed only in column 1, so the cell to the left of the buttons stays empty.
		GridBagConstraints gbc_Buttonpanel = new GridBagConstraints();
		gbc_Buttonpanel.fill = GridBagConstraints.BOTH;
		gbc_Buttonpanel.gridx = 1;
		gbc_Buttonpanel.gridy = 5;
		getContentPane().add(getButtonpanel(), gbc_Buttonpanel);
		
		// The text fields have a fixed width of 20 columns. Filling them after pack() therefore
		// does not change the packed size.
		pack();             
        setLocationRelativeTo(owner);
        
        //now put all document properties in their place
        if (getDocProperties().containsKey("author")){
        	getAuthorField().setText(getDocProperties().getProperty("author")); 
        }
        if (getDocProperties().containsKey("title")){
        	getTitleField().setText(getDocProperties().getProperty("title"));	
        }
        if (getDocProperties().containsKey("subject")){   		
        	getSubjectField().setText(getDocProperties().getProperty("subject"));
        }
        if (getDocProperties().containsKey("creator")){
        	getCreatorField().setText(getDocProperties().getProperty("creator"));
        }
        // Any value other than exactly "landscape" selects Verticale. For example, "portrait" and
        // "Landscape" both select Verticale.
        if (getDocProperties().containsKey("shape")){
        	if (getDocProperties().getProperty("shape").equals("landscape")){
        		getRdbtnOrizzontale().setSelected(true);
        	} else {
        		getRdbtnVerticale().setSelected(true);
        	}
        }
	}

	/**
	 * @param docProperties the docProperties to set
	 */
	public void setDocProperties(Properties docProperties) {
		// Only the reference changes; the fields are not reloaded. A later OK writes the currently
		// shown values into this new object.
		this.docProperties = docProperties;
	}
}
