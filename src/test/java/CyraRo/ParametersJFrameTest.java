/*
 * Drives a ParametersJFrame on the Swing event thread, finding its widgets by tooltip or button
 * text, and checks how values move between Global, the frame's spinners and text fields, and the
 * system/nasca parameter files. Each test gets a fresh temporary folder holding a copy of the
 * repository's default input file, with user.dir switched to that folder and Global set to
 * distinctive values, so any number shown or written can be traced to its source. Written files
 * are read back through Assign.ParamReader, and the reader's own parsing rules are checked
 * separately.
 */
package CyraRo;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rdcPanda.Assign;

/** Drives the real frame on the event thread; needs a display (run under xvfb-run). */
public class ParametersJFrameTest {
    /**
     * Initialised at class load, before any setUp switches user.dir, so it keeps pointing at the
     * repository root for copying the default file.
     */
    private static final String REPO = System.getProperty("user.dir");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File dir;
    private ParametersJFrame frame;

    @Before
    public void setUp() throws Exception {
        dir = tmp.newFolder();
        new File(dir, "system/nasca").mkdirs();
        // Reads from REPO before user.dir is switched on the next line.
        writeDefaults(Files.readString(new File(REPO, "system/nasca/nasca_system_default.input").toPath()));
        // From here on, Global.getCorrectFilePathAndName and the frame resolve relative paths
        // under the temporary folder.
        System.setProperty("user.dir", dir.getPath());
        // None of these equal Global's own starting values (0.03, 0.3, 5.0), and tests reassign
        // these shared static fields, so each test resets them.
        setGlobal(0.1, 0.2, 0.25, 1.5, 2.0, 6.5, "/in/", "/out/");
    }

    private static void setGlobal(double ha, double hn, double h1, double ca, double n, double noe, String in, String out) {
        Global.haErr = ha; Global.hnErr = hn; Global.h1Err = h1;
        Global.c13Err = ca; Global.nErr = n; Global.noeDistLimit = noe;
        Global.strInput = in; Global.strOut = out;
    }

    /**
     * Blocks until the task has run on the event thread; an exception inside it comes back wrapped
     * and fails the test.
     */
    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    private void build() throws Exception {
        onEdt(() -> frame = new ParametersJFrame());
    }

    /**
     * Depth-first search in component order; returns the first match or null. The cast is only
     * reached after the isInstance check.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && p.test((T) child))
                return (T) child;
            // Every Swing component is a Container, so this recursion reaches widgets nested
            // inside panels.
            if (child instanceof Container) {
                T found = find((Container) child, type, p);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Prefix match, so a spinner's tooltip may carry more text after the name.
     */
    private JSpinner spinner(String name) {
        return find(frame, JSpinner.class, s -> s.getToolTipText().startsWith(name));
    }

    private JTextField field(String tip) {
        return find(frame, JTextField.class, f -> tip.equals(f.getToolTipText()));
    }

    private AbstractButton button(String text) {
        return find(frame, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /**
     * For Apply and Cancel the button handler runs inside invokeAndWait, so Global and the frame's
     * state can be checked right after this returns.
     */
    private void press(String text) throws Exception {
        onEdt(() -> button(text).doClick());
    }

    /**
     * The order here matches the expected arrays in the tests; the cast assumes each spinner model
     * holds Double values.
     */
    private double[] spinnerValues() {
        String[] names = {"Error window for Ha", "Error window for Hn", "Error window for H1",
                          "Error window for Ca", "Error window for N", "NOE distance"};
        double[] values = new double[names.length];
        for (int i = 0; i < names.length; i++)
            values[i] = (Double) spinner(names[i]).getValue();
        return values;
    }

    private void writeDefaults(String text) throws Exception {
        Files.writeString(new File(dir, "system/nasca/nasca_system_default.input").toPath(), text);
    }

    @Test
    public void startShowsGlobal() throws Exception {
        build();
        assertArrayEquals(new double[] {0.1, 0.2, 0.25, 1.5, 2.0, 6.5}, spinnerValues(), 1e-9);
        assertEquals("/in/", field("Default input file directory").getText());
        assertEquals("/out/", field("Default output file directory").getText());
    }

    @Test
    public void defaultRestoresFileValuesAndFallbacks() throws Exception {
        // The file has no nErr line; input_directory is relative and output_directory absolute.
        writeDefaults("//comment\nhaErr = 0.050;\nhnErr = 0.060;\nh1Err = 0.070;\nc13Err = 0.450;\n"
                      + "noeLimit = 4.50;\ninput_directory = data/;\noutput_directory = /abs/out/;\n");
        build();
        press("Default");
        // nErr is missing from the file, so N gets the frame's fallback 0.3.
        assertArrayEquals(new double[] {0.05, 0.06, 0.07, 0.45, 0.3, 4.5}, spinnerValues(), 1e-9);
        // The relative "data/" becomes dir + "/data/" because user.dir now points at dir.
        assertEquals(dir.getPath() + "/data/", field("Default input file directory").getText());
        assertEquals("/abs/out/", field("Default output file directory").getText());
        // Default only refills the widgets; Global keeps the values from setUp.
        assertEquals(0.1, Global.haErr, 1e-9);
        assertEquals("/in/", Global.strInput);
    }

    @Test
    public void applyStoresIntoGlobalAndWritesFileThatReaderReads() throws Exception {
        build();
        onEdt(() -> {
            spinner("Error window for Ha").setValue(0.3);
            spinner("Error window for N").setValue(1.25);
            spinner("NOE distance").setValue(7.5);
            field("Default input file directory").setText("/new/in/");
        });
        press("Apply");
        // isDisplayable turns false once the frame has been disposed.
        assertFalse(frame.isDisplayable());
        assertEquals(0.3, Global.haErr, 1e-9);
        assertEquals(1.25, Global.nErr, 1e-9);
        assertEquals(7.5, Global.noeDistLimit, 1e-9);
        assertEquals("/new/in/", Global.strInput);

        Map<String, String> read = new HashMap<String, String>();
        // ParamReader gives one map per statement, so they are merged into a single lookup.
        for (Map<String, String> m : new Assign().ParamReader(dir + "/system/nasca/nasca_system.input"))
            read.putAll(m);
        // Errors are written with three decimals and the NOE limit with two; Hn and H1 were
        // untouched and keep Global's 0.2 and 0.25.
        assertEquals("0.300", read.get("HAERR"));
        assertEquals("0.200", read.get("HNERR"));
        assertEquals("0.250", read.get("H1ERR"));
        assertEquals("1.500", read.get("C13ERR"));
        assertEquals("1.250", read.get("NERR"));
        assertEquals("7.50", read.get("NOELIMIT"));
        assertEquals("/new/in/", read.get("INPUT_DIRECTORY"));
        assertEquals("/out/", read.get("OUTPUT_DIRECTORY"));
    }

    @Test
    public void applyWithoutSystemFolderReportsAndStillCloses() throws Exception {
        // This folder has no system/nasca, so writing the parameter file cannot succeed.
        File bare = tmp.newFolder();
        System.setProperty("user.dir", bare.getPath());
        build();
        onEdt(() -> spinner("Error window for Hn").setValue(0.4));
        // Output is captured to check the message and restored in finally, so later tests print
        // normally even if the click throws.
        PrintStream saved = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            press("Apply");
        } finally {
            System.setOut(saved);
        }
        // The message has the same form as Assign.ParamReader's, with a path built from the
        // switched user.dir.
        assertTrue(printed.toString().contains("File not found: " + bare + "/system/nasca/nasca_system.input"));
        // Global is updated even though the file could not be handled, and the frame still closes.
        assertEquals(0.4, Global.hnErr, 1e-9);
        assertFalse(frame.isDisplayable());
    }

    @Test
    public void cancelLeavesGlobalAndFile() throws Exception {
        build();
        onEdt(() -> spinner("Error window for Ha").setValue(0.45));
        press("Cancel");
        assertFalse(frame.isDisplayable());
        assertEquals(0.1, Global.haErr, 1e-9);
        // Cancel writes no parameter file.
        assertFalse(new File(dir, "system/nasca/nasca_system.input").exists());

        // Closing from the title bar disposes only this frame; the test's JVM keeps running.
        build();
        // Sends the same event a title-bar close would, on the event thread.
        onEdt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        assertFalse(frame.isDisplayable());
    }

    private JFileChooser openChooser(AbstractButton browse) throws Exception {
        // The click is posted with invokeLater, since it may not return while the chooser is open
        // and invokeAndWait would then block this thread; polling gives up after 100 tries of 50
        // ms, about five seconds.
        SwingUtilities.invokeLater(() -> browse.doClick());
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                // Only showing windows are searched, so hidden windows left from earlier tests are
                // skipped.
                JFileChooser chooser = w.isShowing() ? find(w, JFileChooser.class, c -> true) : null;
                if (chooser != null)
                    return chooser;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no file chooser opened");
    }

    private void browse(String fieldTip, File chosen) throws Exception {
        JTextField target = field(fieldTip);
        // There is one Browse button per row; the one within 10 pixels vertically of the target
        // field is taken as its partner.
        AbstractButton browse = find(frame, AbstractButton.class,
                b -> "Browse...".equals(b.getText()) && Math.abs(b.getY() - target.getY()) < 10);
        JFileChooser chooser = openChooser(browse);
        // The chooser is expected to open at the Global directory matching the field, output or
        // input.
        String start = fieldTip.contains("output") ? Global.getOutputFilePath() : Global.getInputFilePath();
        assertEquals(new File(start), chooser.getCurrentDirectory());
        onEdt(() -> {
            if (chosen == null) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFile(chosen);
                chooser.approveSelection();
            }
        });
        // An empty task flushes the event queue, so effects of approve or cancel are done before
        // the caller reads the field.
        onEdt(() -> { });
    }

    @Test
    public void browseFillsMatchingFieldAndCancelKeepsIt() throws Exception {
        File in = tmp.newFolder("chosenIn");
        File out = tmp.newFolder("chosenOut");
        // Real folders are used so the chooser can open in them and getCurrentDirectory can be
        // compared.
        Global.strInput = dir.getPath();
        Global.strOut = tmp.getRoot().getPath();
        build();
        browse("Default input file directory", in);
        browse("Default output file directory", out);
        assertEquals(in.getPath(), field("Default input file directory").getText());
        assertEquals(out.getPath(), field("Default output file directory").getText());
        // null makes browse cancel; the field must keep the previous choice.
        browse("Default output file directory", null);
        assertEquals(out.getPath(), field("Default output file directory").getText());
    }

    @Test
    public void paramReaderRules() throws Exception {
        File f = tmp.newFile();
        // Trace: the indented "//note" and the commented haErr are dropped, blank lines vanish,
        // two statements share one line split at ';', "input_Directory" becomes INPUT_DIRECTORY,
        // the inner space in "a b/" survives trimming, and the final "\n" after the last ';' has
        // no '=' so it is skipped.
        Files.writeString(f.toPath(), "// haErr = 9;\n\n  //note\n  haErr  =  0.5 ;\n\nnoeLimit=4;input_Directory = a b/ ;\n");
        Vector<Map<String, String>> read = new Assign().ParamReader(f.getPath());
        assertEquals(3, read.size());
        assertEquals(Map.of("HAERR", "0.5"), read.get(0));
        assertEquals(Map.of("NOELIMIT", "4"), read.get(1));
        assertEquals(Map.of("INPUT_DIRECTORY", "a b/"), read.get(2));
        // A missing file gives an empty Vector rather than an exception.
        assertTrue(new Assign().ParamReader(dir + "/missing.input").isEmpty());
    }
}
