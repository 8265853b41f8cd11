package app.task;

/** An ActionTask for a query whose answer is an ActionMessage (e.g. whether a member exists). */
public abstract class ActionQueryTask extends ActionTask {
}
