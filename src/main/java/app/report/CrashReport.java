/*
 * Immutable record pairing names with ReportTask entries plus flags and limit; the array
 * constructor sets flags and limit to 0, while the builder constructor copies all four fields from
 * ReportBuilder.
 */
package app.report;

public final class CrashReport {

    public final int flags;
    public final int limit;
    public final String[] names;

    public final ReportTask[] tasks;

    public CrashReport(final String[] names, final ReportTask[] tasks) {
        this.names =names;
        this.tasks = tasks;
        this.flags = 0;
        this.limit = 0;
    }

    public CrashReport(final ReportBuilder builder) {
        this.flags = builder.flags;
        this.limit = builder.limit;
        this.names = builder.names;
        this.tasks = builder.tasks;
    }
}
