package app.report;

/** A task named in a CrashReport. */
public class ReportTask {
}
