package arit.stub;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

import com.sun.net.httpserver.BasicAuthenticator;

/**
 * Stand-in for the regional patient registry (anagrafe regionale degli assistiti): its patients,
 * the systems that follow them with their queues of changes and of resolved duplicates, the
 * searches open for continuation, the message ids that each access point has answered and the
 * users of the Basic-auth access point. Seeded from stubs/data/patients.txt and
 * stubs/data/registry.txt, then kept in memory; the handlers lock it while they work on it.
 */
public class PatientRegistry {

    static final String CF_ROOT = "2.16.840.1.113883.2.9.4.3.2";
    static final String ID_ROOT = "2.16.840.1.113883.2.9.2.150.4.1";

    /** Columns of a patient, as in stubs/data/patients.txt. */
    static final int ID = 0, CF = 1, FAMILY = 2, GIVEN = 3, SEX = 4, BIRTH = 5, BIRTHPLACE = 6, ASL = 7, GP = 8,
            STREET = 9, CITY = 10, TELECOM = 11;

    /** A queued notification: a patient's record as it was when queued, and for a merge the obsolete id. */
    static class Note {
        final String id;
        final String[] patient;
        final String obsolete;

        Note(String id, String[] patient, String obsolete) {
            this.id = id;
            this.patient = patient.clone();
            this.obsolete = obsolete;
        }
    }

    /** A search whose remaining results can still be asked for. */
    static class Query {
        final List<String[]> result;
        int next;

        Query(List<String[]> result) {
            this.result = result;
        }
    }

    final Map<String, String[]> patients = new LinkedHashMap<String, String[]>();
    final Map<String, String[]> follows = new HashMap<String, String[]>();
    final Map<String, Deque<Note>> changes = new HashMap<String, Deque<Note>>();
    final Map<String, Deque<Note>> merges = new HashMap<String, Deque<Note>>();
    final Map<String, Query> queries = new HashMap<String, Query>();
    final Map<String, Set<String>> answered = new HashMap<String, Set<String>>();
    final Map<String, String> users = new HashMap<String, String>();

    public static PatientRegistry load(File dir) throws IOException {
        PatientRegistry r = new PatientRegistry();
        for (String[] row : rows(new File(dir, "patients.txt"))) {
            if (row[0].endsWith("*")) {
                int count = Integer.parseInt(row[0].substring(0, row[0].length() - 1));
                for (int n = 1; n <= count; n++) {
                    String[] p = new String[row.length - 1];
                    for (int i = 0; i < p.length; i++)
                        p[i] = expand(row[i + 1], n);
                    r.patients.put(p[ID], p);
                }
            } else
                r.patients.put(row[ID], row);
        }
        for (String[] row : rows(new File(dir, "registry.txt"))) {
            if (row[0].equals("follow"))
                r.follows.put(row[1], new String[] { row[2], row[3] });
            else if (row[0].equals("change"))
                queue(r.changes, row[1]).add(new Note(row[2], r.patients.get(row[3]), null));
            else if (row[0].equals("merge"))
                queue(r.merges, row[1]).add(new Note(row[2], r.patients.get(row[3]), row[4]));
            else if (row[0].equals("answered"))
                r.log(row[1]).add(row[2]);
            else if (row[0].equals("user"))
                r.users.put(row[1], row[2]);
        }
        return r;
    }

    private static List<String[]> rows(File file) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : FileUtils.readLines(file, "UTF-8"))
            if (line.trim().length() > 0 && !line.startsWith("#"))
                rows.add(line.split("\\|", -1));
        return rows;
    }

    /** A field of a generated row for its n-th patient: '#' runs give n, zero-padded; {a,b,c} the (n-1 mod 3)-th entry. */
    static String expand(String field, int n) {
        Matcher m = Pattern.compile("\\{([^}]*)\\}|#+").matcher(field);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value;
            if (m.group(1) != null) {
                String[] options = m.group(1).split(",");
                value = options[(n - 1) % options.length];
            } else
                value = String.format("%0" + m.group().length() + "d", n);
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static Deque<Note> queue(Map<String, Deque<Note>> queues, String system) {
        Deque<Note> q = queues.get(system);
        if (q == null)
            queues.put(system, q = new ArrayDeque<Note>());
        return q;
    }

    /** The message ids that an access point has answered. */
    Set<String> log(String accessPoint) {
        Set<String> s = answered.get(accessPoint);
        if (s == null)
            answered.put(accessPoint, s = new HashSet<String>());
        return s;
    }

    /** The column that an identifier with this root names: the fiscal code or the registry's own id. */
    static int idColumn(String root) {
        return CF_ROOT.equals(root) ? CF : ID_ROOT.equals(root) ? ID : -1;
    }

    /** The patients whose columns hold the criteria's values (birth date: the given precision). */
    List<String[]> search(Map<Integer, String> criteria) {
        List<String[]> found = new ArrayList<String[]>();
        for (String[] p : patients.values()) {
            boolean match = true;
            for (Map.Entry<Integer, String> c : criteria.entrySet()) {
                int col = c.getKey();
                match &= col >= 0 && (col == BIRTH ? p[col].startsWith(c.getValue()) : p[col].equalsIgnoreCase(c.getValue()));
            }
            if (match)
                found.add(p);
        }
        return found;
    }

    /** The patient named by a registry id or a fiscal code. */
    String[] find(String root, String extension) {
        int col = idColumn(root);
        for (String[] p : patients.values())
            if (col >= 0 && p[col].equalsIgnoreCase(extension))
                return p;
        return null;
    }

    /** The systems that follow this patient (by the GP or by the ASL of domicile). */
    Set<String> followers(String[] patient) {
        Set<String> systems = new HashSet<String>();
        for (Map.Entry<String, String[]> f : follows.entrySet()) {
            String[] what = f.getValue();
            if (patient[what[0].equals("gp") ? GP : ASL].equalsIgnoreCase(what[1]))
                systems.add(f.getKey());
        }
        return systems;
    }

    /** Basic authentication with the users of stubs/data/registry.txt. */
    BasicAuthenticator authenticator(String realm) {
        return new BasicAuthenticator(realm) {
            public boolean checkCredentials(String user, String password) {
                return password.equals(users.get(user));
            }
        };
    }
}
