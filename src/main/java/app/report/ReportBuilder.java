package app.report;

/** The four values a CrashReport copies. */
public class ReportBuilder {
    public int flags;
    public int limit;
    public String[] names;
    public ReportTask[] tasks;
}
