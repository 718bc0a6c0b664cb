package CyraRo;

/**
 * Program-wide settings shared by the windows. ParametersJFrame shows them and stores into them
 * when Apply is pressed. Error windows are in ppm and the NOE limit is in angstrom.
 */
public class Global {
    public static double haErr = 0.03;
    public static double hnErr = 0.03;
    public static double h1Err = 0.03;
    public static double c13Err = 0.3;
    public static double nErr = 0.3;
    public static double noeDistLimit = 5.0;

    /** Both paths end with "/", so a file name can be appended directly. */
    public static String strInput = System.getProperty("user.dir") + "/inputFiles/";
    public static String strOut = System.getProperty("user.dir") + "/inputFiles/";

    public static String getInputFilePath() {
        return strInput;
    }

    public static String getOutputFilePath() {
        return strOut;
    }

    /**
     * Turns a path read from a parameter file into the one the program uses. A relative path is
     * taken under the program's folder, e.g. "inputFiles/" gives user.dir + "/inputFiles/"; an
     * absolute path is kept as written.
     */
    public static String getCorrectFilePathAndName(String strPath) {
        String path = strPath.trim();
        if (new java.io.File(path).isAbsolute())
            return path;
        return System.getProperty("user.dir") + "/" + path;
    }
}
