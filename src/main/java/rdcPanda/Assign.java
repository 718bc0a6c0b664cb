package rdcPanda;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Assign {

    /**
     * Reads a parameter file of "name = value;" statements, as ParametersJFrame writes it. Lines
     * whose text starts with "//" are comments and blank lines are skipped. Each statement becomes
     * one map {NAME: value}, the name trimmed and in upper case, the value trimmed; the maps come in
     * file order. A file that cannot be read gives an empty Vector.
     */
    public Vector<Map<String, String>> ParamReader(String fileName) {
        Vector<Map<String, String>> paraVec = new Vector<Map<String, String>>();
        try {
            BufferedReader in = new BufferedReader(new FileReader(fileName));
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().startsWith("//"))
                    continue;
                text.append(line).append('\n');
            }
            in.close();

            for (String statement : text.toString().split(";")) {
                int eq = statement.indexOf('=');
                if (eq < 0)
                    continue;
                Map<String, String> paraMap = new HashMap<String, String>();
                paraMap.put(statement.substring(0, eq).trim().toUpperCase(), statement.substring(eq + 1).trim());
                paraVec.add(paraMap);
            }
        } catch (FileNotFoundException e) {
            System.out.println("File not found: " + fileName);
        } catch (IOException e) {
            System.out.println("IOException: the stack trace is:");
            e.printStackTrace();
        }
        return paraVec;
    }
}
