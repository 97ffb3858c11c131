/*
 * Pairs the view and presenter interfaces of the lesson history screen; LessonLiveHistoryPresenter
 * implements the presenter side.
 */
package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;

import java.util.List;

public class LessonLiveHistoryContract {

    public interface LessonLiveHistoryView extends Presenter<LessonHistoryPresenter> {

        void showLoading();

        void hideLoading();

        void showEmpty();

        void showMessages(List<TXWLMessageModel> messages);

        void appendMessages(List<TXWLMessageModel> messages, int mode);

        void showError(long code, String message);

        void showErrorMessage(String message);

        void showToast(String message);

        void showSending();

        /**
         * LessonLiveHistoryPresenter also reports failed page loads here, passing the same mode
         * value it would give appendMessages.
         */
        void showSendResult(long code, String message, int mode);

        void showStudentCount(int count);

        void showShareCard(ShareContent content);

        void showNotice(long code, String message);

        void showInviteCard(String url);

        void hideInviteCard();

        void markMessageSent(TXWLMessageModel message);


    }

    public interface LessonHistoryPresenter extends BasePresenter2 {

        TXWLLessonModel getLesson();

        void loadHistory();

        void sendText(String text);

        void deleteMessage(TXWLMessageModel message);

        /**
         * The implementation treats the flag as whether to show loading and then display the card
         * or an empty state; false only refreshes the stored card.
         */
        void loadInviteCard(boolean isVisible);

        void shareLesson();

        void loadMoreMessages(TXWLMessageModel first);
    }
}
