/*
 * An empty public class with no members.
 */
package app.article.comment;

public class FontSizeDialogStub {

}
