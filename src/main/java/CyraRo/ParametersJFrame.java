/*
 * Shows a settings window where the user edits the chemical-shift error windows, an NOE distance
 * threshold and the default input and output directories, then copies them into static fields of
 * Global and saves them to a parameter file. The constructor builds the widgets from Global's
 * current values, then reads a separate defaults file whose values sit in the *Default fields
 * until the Default button loads them into the widgets. The Browse buttons change only the path
 * text fields, and nothing reaches Global until Apply. Apply writes Global, rewrites
 * user.dir/system/nasca/nasca_system.input and closes the window, while Cancel discards every
 * edit.
 */
package CyraRo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import rdcPanda.Assign;

public class ParametersJFrame extends javax.swing.JFrame {
    /**
     * Fallback defaults used only by the Default button. Each is replaced when the defaults file
     * holds the matching key, and otherwise keeps the value written here.
     */
    private double haErrDefault = 0.03;
    private double h1ErrDefault = 0.03;
    private double c13ErrDefault = 0.3;
    private double hnErrDefault = 0.03;
    private double nErrDefault = 0.3;
    private double noeDistLimitDefault = 5.0;    
    
    /**
     * Fallback default directories, built from the JVM working directory with forward slashes.
     * They are replaced by INPUT_DIRECTORY and OUTPUT_DIRECTORY entries in the defaults file.
     */
    private String strInputDefault = System.getProperty("user.dir") + "/inputFiles/";
    private String strOutDefault = System.getProperty("user.dir") + "/inputFiles/";   
   
    /** Creates new form ParametersJFrame */
    public ParametersJFrame() {
        createNumberSpinner();
        
        // Must run before anything touches the widgets. The spinners and path fields start from
        // Global's current values, not from the file defaults.
        initComponents();
        
        String userDir = System.getProperty("user.dir");        
        String srcNascaSystemDefault = userDir + "/system/nasca/nasca_system_default.input";
        // Read after the widgets exist, so these values affect only the Default button. A
        // non-numeric value for any recognized key makes Double.parseDouble throw
        // NumberFormatException out of the constructor, and the window is never built.
        readDefaultSystemParameters(srcNascaSystemDefault);
    }

    private void createNumberSpinner() {
        //create the Double SpinnerNumberModel.
        Double current = new Double(0.03);
        Double min = new Double(0);
        Double max = new Double(1);
        Double step = new Double(0.01);

        SpinnerNumberModel numberSpinnerModel = new SpinnerNumberModel(current, min, max, step);

        //create the JSpinner with the spinnerNumberModel.
        jSpinnerErrHa = new JSpinner(numberSpinnerModel);
    }

    /**
     * Walks every map returned by Assign.ParamReader and copies each recognized key into its
     * *Default field. Keys are matched exactly against the uppercase names below. When several
     * maps carry the same key, the later map wins because the loop keeps overwriting. Maps with no
     * recognized key change nothing, so an empty result leaves all fallbacks in place.
     */
    private void readDefaultSystemParameters(String srcNascaSystemDefault) {
        Assign assigner = new Assign();

        Vector<Map<String, String>> paraVec = assigner.ParamReader(srcNascaSystemDefault);
        Map<String, String> paraMap;

        for (int i=0; i<paraVec.size(); i++) {
            paraMap = paraVec.elementAt(i);

            if (paraMap.containsKey("HAERR"))        
                haErrDefault = Double.parseDouble(paraMap.get("HAERR"));

            if (paraMap.containsKey("H1ERR"))        
                h1ErrDefault = Double.parseDouble(paraMap.get("H1ERR"));

            if (paraMap.containsKey("C13ERR"))        
                c13ErrDefault = Double.parseDouble(paraMap.get("C13ERR"));

            if (paraMap.containsKey("HNERR"))        
                hnErrDefault = Double.parseDouble(paraMap.get("HNERR"));

            if (paraMap.containsKey("NERR"))        
                nErrDefault = Double.parseDouble(paraMap.get("NERR"));

            if (paraMap.containsKey("NOELIMIT"))        
                noeDistLimitDefault = Double.parseDouble(paraMap.get("NOELIMIT"));

            if (paraMap.containsKey("INPUT_DIRECTORY")) 
                strInputDefault = Global.getCorrectFilePathAndName(paraMap.get("INPUT_DIRECTORY"));

            if (paraMap.containsKey("OUTPUT_DIRECTORY")) 
                strOutDefault = Global.getCorrectFilePathAndName(paraMap.get("OUTPUT_DIRECTORY"));        
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();        
        // The double-valued SpinnerNumberModel constructor throws IllegalArgumentException when
        // the start value lies outside min..max. A Global.haErr above 0.5 or below 0 would
        // therefore stop the form from building. Proton windows step by 0.01, so pressing the up
        // arrow from 0.03 gives 0.04.
        jSpinnerErrHa = new JSpinner(new SpinnerNumberModel(Global.haErr, 0.0, 0.5, 0.01));
        jLabel2 = new javax.swing.JLabel();        
        jSpinnerErrHn = new JSpinner(new SpinnerNumberModel(Global.hnErr, 0.0, 0.5, 0.01));
        jLabel3 = new javax.swing.JLabel();       
        jSpinnerErrH1 = new JSpinner(new SpinnerNumberModel(Global.h1Err, 0.0, 0.5, 0.01));
        jLabel4 = new javax.swing.JLabel();
        // Heavy-atom windows use the wider range 0 to 5 in steps of 0.05. For example, 0.3 goes up
        // to 0.35.
        jSpinnerErrCa = new JSpinner(new SpinnerNumberModel(Global.c13Err, 0.0, 5.0, 0.05));
        jLabel5 = new javax.swing.JLabel();     
        jSpinnerErrN = new JSpinner(new SpinnerNumberModel(Global.nErr, 0.0, 5.0, 0.05));

        // The NOE threshold ranges from 0 to 7.5 in steps of 0.5. Its fallback default of 5.0 lies
        // inside this range.
        jSpinnerErrNoeLimit = new JSpinner(new SpinnerNumberModel(Global.noeDistLimit,0.0,7.5,0.5));
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        // Both path fields start from Global's current paths rather than from the file defaults.
        jTextFieldDefaultInputPath = new javax.swing.JTextField(Global.getInputFilePath());
        jLabel8 = new javax.swing.JLabel();
        jTextFieldDefaultOutputPath = new javax.swing.JTextField(Global.getOutputFilePath());
        jButtonDefaultOutputPath = new javax.swing.JButton();
        jButtonDefaultInputPath = new javax.swing.JButton();
        jButtonDefaultSetting = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jButtonApply = new javax.swing.JButton();

        // Closing the window from its title bar only disposes this frame, as Cancel does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Keeps the frame at the size computed by pack() below, since the layouts use fixed pixel
        // gaps.
        setResizable(false);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Error Windows (in ppm)", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)));
        jPanel1.setToolTipText("Error windows for constructing the NOESY graph");

        jLabel1.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel1.setText("Ha:");
              
        jSpinnerErrHa.setToolTipText("Error window for Ha");
        
        jLabel2.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel2.setText("Hn:");
        
        jSpinnerErrHn.setToolTipText("Error window for Hn");
        
        jLabel3.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel3.setText("H1:");
        
        jSpinnerErrH1.setToolTipText("Error window for H1");
        
        jLabel4.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel4.setText("Ca:");

        jLabel5.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel5.setText("N:");
        
        jSpinnerErrCa.setToolTipText("Error window for Ca");

        jSpinnerErrN.setToolTipText("Error window for N");

        // Horizontally the panel has these parts: a column with the Ha and Ca labels, a column
        // with their spinners, a fixed 66-pixel gap, a column with the Hn and N labels, then the
        // Hn spinner followed on the same row by the H1 label and spinner.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSpinnerErrCa, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerErrHa, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                .addGap(66, 66, 66)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jSpinnerErrHn, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addGap(61, 61, 61)
                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
                        .addComponent(jSpinnerErrH1, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jSpinnerErrN, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Vertically, Ha, Hn and H1 share the first baseline row, and Ca sits 18 pixels below it.
        // N lies in a separate branch pushed 38 pixels down from the top, so its row is positioned
        // independently of Ca's.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(jSpinnerErrH1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jSpinnerErrHn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jSpinnerErrHa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel4)
                            .addComponent(jSpinnerErrCa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(38, 38, 38)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jSpinnerErrN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel5))))
                .addContainerGap(19, Short.MAX_VALUE))
        );

        // The threshold spinner and its label sit outside both titled panels, on their own row of
        // the content pane.
        jSpinnerErrNoeLimit.setToolTipText("NOE distance threashold for contructing edges between proton labels");               
        jLabel6.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel6.setText("NOE Distance Threshold (in angstrom):");

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createTitledBorder(""), "Default File Paths", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)));
        jLabel7.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel7.setText("Input File Directory:");
        jLabel7.setToolTipText("Backbone coordinate file");
        
        jTextFieldDefaultInputPath.setToolTipText("Default input file directory");        
        
        jLabel8.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel8.setText("Output File Directory:");
        jLabel8.setToolTipText("Backbone coordinate file");            
        jTextFieldDefaultOutputPath.setToolTipText("Default output file directory");
                
        jButtonDefaultOutputPath.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jButtonDefaultOutputPath.setText("Browse...");
        // Each Browse button only edits its text field; the chosen directory reaches Global only
        // through Apply.
        jButtonDefaultOutputPath.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDefaultOutputPathActionPerformed(evt);
            }
        });
        
        jButtonDefaultInputPath.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jButtonDefaultInputPath.setText("Browse...");        
        jButtonDefaultInputPath.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDefaultInputPathActionPerformed(evt);
            }
        });

        // Labels are right-aligned in one column, the two text fields share a second column (the
        // input field prefers 266 pixels), and the Browse buttons form a third column. Both text
        // fields are fixed at 22 pixels tall.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jTextFieldDefaultOutputPath, GroupLayout.Alignment.TRAILING)
                    .addComponent(jTextFieldDefaultInputPath, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonDefaultOutputPath)
                    .addComponent(jButtonDefaultInputPath))
                .addContainerGap(20, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jTextFieldDefaultInputPath, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonDefaultInputPath))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldDefaultOutputPath, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonDefaultOutputPath)
                    .addComponent(jLabel8))
                .addContainerGap(21, Short.MAX_VALUE))
        );

        jButtonDefaultSetting.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jButtonDefaultSetting.setText("Default");
        jButtonDefaultSetting.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDefaultSettingActionPerformed(evt);
            }
        });

        jButtonCancel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonApply.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jButtonApply.setText("Apply");
        jButtonApply.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonApplyActionPerformed(evt);
            }
        });

        // Stacks, from top to bottom, the error-window panel, the NOE threshold row, the path
        // panel and the button row. The button row is pushed right, with gaps of 63 and 56 pixels
        // between Default, Apply and Cancel.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(117, Short.MAX_VALUE)
                .addComponent(jButtonDefaultSetting)
                .addGap(63, 63, 63)
                .addComponent(jButtonApply)
                .addGap(56, 56, 56)
                .addComponent(jButtonCancel)
                .addGap(128, 128, 128))
            .addGroup(layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(24, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(59, 59, 59)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(24, 24, 24)
                        .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSpinnerErrNoeLimit, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                        .addGap(202, 202, 202))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(79, Short.MAX_VALUE))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jSpinnerErrNoeLimit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addGap(26, 26, 26)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonApply)
                    .addComponent(jButtonDefaultSetting))
                .addContainerGap(33, Short.MAX_VALUE))
        );

        // Sizes the frame from the preferred sizes of all three layouts, so it must come after
        // every layout is set.
        pack();
    }

    /**
     * Opens a chooser limited to directories, starting in Global.getOutputFilePath(). This is the
     * applied value, not whatever the field currently shows. On approval the field is set to the
     * chooser's current directory, the separator and the chosen name. For example, browsing inside
     * /data/run and choosing folder out gives /data/run/out. Cancelling the dialog leaves the
     * field unchanged.
     */
    private void jButtonDefaultOutputPathActionPerformed(java.awt.event.ActionEvent evt) {
        String curDir = Global.getOutputFilePath();
        String sourceName = "";

        File sourceFile = new File(sourceName);
        JFileChooser chooser = new JFileChooser(curDir);
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setSelectedFile(sourceFile);

        int option = chooser.showOpenDialog(this);
        if (option == JFileChooser.APPROVE_OPTION) {
            sourceFile = chooser.getSelectedFile();
            try {
                sourceName = sourceFile.getCanonicalPath();
            } catch (IOException io) {
            }

            jTextFieldDefaultOutputPath.setText(chooser.getCurrentDirectory() + File.separator + sourceFile.getName());            
        }
    }
    
    /**
     * Copies the values captured at construction into the widgets. It does not touch Global or any
     * file, so pressing Cancel afterwards still discards them. SpinnerNumberModel.setValue
     * performs no bounds check, so a file default outside a spinner's range is shown as it is.
     */
    private void jButtonDefaultSettingActionPerformed(java.awt.event.ActionEvent evt) {        
        jSpinnerErrHa.setValue(haErrDefault);
        jSpinnerErrHn.setValue(hnErrDefault);
        jSpinnerErrH1.setValue(h1ErrDefault);
        jSpinnerErrCa.setValue(c13ErrDefault);
        jSpinnerErrN.setValue(nErrDefault);
        
        jSpinnerErrNoeLimit.setValue(noeDistLimitDefault);
        
        jTextFieldDefaultInputPath.setText(strInputDefault);
        jTextFieldDefaultOutputPath.setText(strOutDefault);
    }

    /**
     * Closes the frame without copying anything into Global, so all edits since opening are
     * dropped.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    /**
     * Global must be updated first, because writeSystemParametersToFile reads from Global rather
     * than from the widgets. Reversing the order would save the previous values. The Double casts
     * hold because every spinner model was built from double values.
     */
    private void jButtonApplyActionPerformed(java.awt.event.ActionEvent evt) {
        Global.haErr = (Double)jSpinnerErrHa.getValue();
        Global.hnErr = (Double)jSpinnerErrHn.getValue();
        Global.h1Err = (Double)jSpinnerErrH1.getValue();
        Global.c13Err = (Double)jSpinnerErrCa.getValue();
        Global.nErr = (Double)jSpinnerErrN.getValue();                
        Global.noeDistLimit = (Double)jSpinnerErrNoeLimit.getValue();                
                
        // Path texts are stored exactly as they appear in the fields, with no check that the
        // directories exist.
        Global.strInput = jTextFieldDefaultInputPath.getText();
        Global.strOut = jTextFieldDefaultOutputPath.getText();
        
        String userDir = System.getProperty("user.dir");        
        // Writes nasca_system.input, a different file from the nasca_system_default.input read in
        // the constructor. Apply therefore never changes what Default restores.
        String srcNascaSystem = userDir + "/system/nasca/nasca_system.input";  
        writeSystemParametersToFile(srcNascaSystem);        
        
        // The window closes even when saving failed, because write errors are caught inside
        // writeSystemParametersToFile.
        this.dispose();        
    }

    /**
     * FileWriter replaces any existing content of the file. Each entry is written as "name =
     * value;" under // comment lines, with two blank lines between groups. Error windows get three
     * decimals and the NOE limit two, so 0.03 becomes 0.030 and 5.0 becomes 5.00. String.format
     * uses the default locale, so the decimal separator follows it.
     */
    private void writeSystemParametersToFile(String strOutputFileName) {
        try {
            PrintWriter out =
                    new PrintWriter(new BufferedWriter(new FileWriter(strOutputFileName)));

            out.println("//error windows (in the ppm unit) in each dimension,");
            out.println("//for constructing the NOESY graph");
            out.println("haErr    = " + String.format("%.3f", Global.haErr) + ";");
            out.println("hnErr    = " + String.format("%.3f", Global.hnErr) + ";");
            out.println("h1Err    = " + String.format("%.3f", Global.h1Err) + ";");
            out.println("c13Err   = " + String.format("%.3f", Global.c13Err) + ";");
            out.println("nErr     = " + String.format("%.3f", Global.nErr) + ";");
            out.println();out.println();

            out.println("//distance threashold for constructing edges between proton labels");
            out.println("noeLimit = " + String.format("%.2f", Global.noeDistLimit) + ";");
            out.println();out.println();

            out.println("//default input file directory");
            // Directories are written verbatim after the equals sign, so a path containing a
            // semicolon ends up inside the terminated entry.
            out.println("input_directory = " + Global.strInput + ";");
            out.println();out.println();

            out.println("//default output file directory");
            out.println("output_directory = " + Global.strOut + ";");
            out.println();out.println();

            out.println("//default input session file name");
            // The session file name is a fixed string, not taken from any widget or Global field.
            out.println("input_session_file=/inputFiles/Nasca.input;");
            out.println();out.println();

            out.close();
        } catch (FileNotFoundException e) {
            System.out.println("File not found: " + strOutputFileName);
        } catch (IOException e) {
            // Any other I/O failure is only reported on standard output and standard error; the
            // caller continues normally.
            System.out.println("IOException: the stack trace is:");
            e.printStackTrace();
        }
    }

    /**
     * Works like the output Browse handler, but starts in Global.getInputFilePath() and fills the
     * input field. Cancelling the dialog leaves that field unchanged.
     */
    private void jButtonDefaultInputPathActionPerformed(java.awt.event.ActionEvent evt) {
        String curDir = Global.getInputFilePath();
        String sourceName = "";

        File sourceFile = new File(sourceName);
        JFileChooser chooser = new JFileChooser(curDir);
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setSelectedFile(sourceFile);

        int option = chooser.showOpenDialog(this);
        if (option == JFileChooser.APPROVE_OPTION) {
            sourceFile = chooser.getSelectedFile();
            try {
                sourceName = sourceFile.getCanonicalPath();
            } catch (IOException io) {
            }

            jTextFieldDefaultInputPath.setText(chooser.getCurrentDirectory() + File.separator + sourceFile.getName());
        }
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Builds and shows the frame on the event dispatch thread through invokeLater, where Swing
        // components are meant to be created. A standalone launch starts the widgets from whatever
        // Global holds at startup.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new ParametersJFrame().setVisible(true);
            }
        });
    }
    
    
    private javax.swing.JButton jButtonApply;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonDefaultInputPath;
    private javax.swing.JButton jButtonDefaultOutputPath;
    private javax.swing.JButton jButtonDefaultSetting;    
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;    
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    
    /**
     * Each spinner holds a Double and maps to the Global field of the same name, which Apply
     * copies it into.
     */
    private JSpinner jSpinnerErrHa;
    private JSpinner jSpinnerErrHn;
    private JSpinner jSpinnerErrH1;
    private JSpinner jSpinnerErrCa;
    private JSpinner jSpinnerErrN;
    private JSpinner jSpinnerErrNoeLimit;
    
    /**
     * Hold the pending directory paths, which are copied to Global.strInput and Global.strOut only
     * on Apply.
     */
    private javax.swing.JTextField jTextFieldDefaultInputPath;
    private javax.swing.JTextField jTextFieldDefaultOutputPath;
   
}
