/*
 * Wraps the model's article calls so that network and parse failures come back as ActionMessage
 * values instead of exceptions. Several overloads fill fixed empty strings and zero flags and
 * funnel into postArticle, while updateArticle and postSecondHand call their own model methods
 * with the same error mapping. Callers read the code: -1 stands for an HttpException, -2 for a
 * DataParserException, and otherwise the model's own message is returned.
 */
package app.draft.upload;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import org.apache.http.HttpException;

public class ArticleSubmitter {

    /**
     * Model used by every request; set once in the constructor.
     */
    public final ZhiyueModel model;

    public ArticleSubmitter(ZhiyueModel model) {
        this.model = model;
    }

    /**
     * Plain post: name, address, tag ids and the anonymity flag are all sent as empty strings,
     * while the issue id is kept.
     */
    public ActionMessage postArticleSimple(String articleType, String postText, String itemId, String title,
                                           String loc, int hasLetter, String entry, String issueId) {
        return postArticle(articleType, postText, itemId, title, loc, "", "", "", hasLetter, "", entry, issueId, "");
    }

    public ActionMessage updateArticle(String itemId, String title, String text, String name, String address, String phone) {
        ActionMessage msg = null;
        try {
            // TougaoSender passes empty strings for name, address and phone when the draft has no
            // contact.
            msg = model.updateArticle(itemId, title, text, name, address, phone, "");
        } catch (HttpException e) {
            e.printStackTrace();
            // Code -1 marks a transport failure; the stack trace is printed and the exception is
            // not rethrown.
            msg = new ActionMessage(-1, "网络错误");
        } catch (DataParserException e) {
            e.printStackTrace();
            // Code -2 marks a response the model could not parse.
            msg = new ActionMessage(-2, "数据错误");
        }
        return msg;
    }

    /**
     * Like postArticleSimple but keeps name and address; tag ids and anonymity stay empty.
     */
    public ActionMessage postArticleWithType(String articleType, String postText, String itemId, String title,
                                             String loc, String name, String address, int hasLetter, String entry, String issueId) {
        return postArticle(articleType, postText, itemId, title, loc, name, address, "", hasLetter, "", entry, issueId, "");
    }

    /**
     * Second-hand listings bypass postArticle and send the product condition, price and old price
     * to their own model call, with the same -1/-2 error mapping.
     */
    public ActionMessage postSecondHand(String articleType, String postText, String itemId, String title, String loc, String name, String address, int hasLetter, String type,
                                        String select_tag_id, String select_tag_info_id, String productCondition, String productPrice, String productOldPrice, String entry,
                                        String issueId) {
        ActionMessage msg = null;
        try {
            msg = model.postSecondHand(articleType, postText, itemId, title, loc, name, address, hasLetter, type, select_tag_id,
                    select_tag_info_id, productCondition, productPrice, productOldPrice, entry, issueId);
        } catch (HttpException e) {
            e.printStackTrace();
            msg = new ActionMessage(-1, "网络错误");
        } catch (DataParserException e) {
            e.printStackTrace();
            msg = new ActionMessage(-2, "数据错误");
        }

        return msg;
    }

    /**
     * Sends select_tag_id but leaves select_tag_info_id and anonymity empty.
     */
    public ActionMessage postArticleWithTag(String articleType, String postText, String itemId, String title,
                                            String loc, String name, String address, String select_tag_id, int hasLetter, String entry, String issueId) {
        return postArticle(articleType, postText, itemId, title, loc, name, address, select_tag_id, hasLetter, "", entry, issueId, "");
    }

    /**
     * The only overload that sets isAnonymity; it sends the issue id as an empty string and passes
     * tag_id into the select_tag_info_id slot of postArticle.
     */
    public ActionMessage postArticleWithAnonymity(String articleType, String postText, String itemId, String title,
                                                  String loc, String name, String address, String type_info_id, int hasLetter, String tag_id, String entry, String isAnonymity) {
        return postArticle(articleType, postText, itemId, title, loc, name, address, type_info_id, hasLetter, tag_id, entry, "", isAnonymity);
    }

    /**
     * All post overloads end here; no argument is checked, so null or blank values reach the model
     * unchanged.
     */
    public ActionMessage postArticle(String articleType, String postText, String itemId, String title,
                                     String loc, String name, String address, String select_tag_id, int hasLetter, String select_tag_info_id, String entry, String issueId, String isAnonymity) {
        ActionMessage msg = null;
        try {
            msg = model.postArticle(postText, articleType, itemId, title, loc, name, address, select_tag_id, hasLetter, select_tag_info_id, entry, issueId, isAnonymity);
        } catch (HttpException e) {
            e.printStackTrace();
            msg = new ActionMessage(-1, "网络错误");
        } catch (DataParserException e) {
            e.printStackTrace();
            msg = new ActionMessage(-2, "数据错误");
        }

        return msg;
    }

    /**
     * Goes through postArticleWithType with hasLetter fixed at 0, crossing two overloads before
     * postArticle.
     */
    public ActionMessage postArticleDefault(String articleType, String postText, String itemId, String title,
                                            String loc, String name, String address, String entry, String issueId) {
        return postArticleWithType(articleType, postText, itemId, title, loc, name, address, 0, entry, issueId);
    }

}
