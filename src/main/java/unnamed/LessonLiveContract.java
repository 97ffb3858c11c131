/*
 * Pairs the view and presenter interfaces of the live lesson screen. The presenter declares
 * sending, history loading, muting and deletion, and the view declares the display and
 * message-state callbacks that report back.
 */
package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;

import java.util.List;

public class LessonLiveContract {

    /**
     * Declares how the live screen is updated: rendering and scrolling the message list, loading
     * and error states, and per-message sent, failed, deleted and updated marks.
     */
    public interface LessonLiveView extends Presenter<LessonLivePresenter> {

        List<TXWLMessageModel> getMessages();

        void refreshList();

        void scrollToBottom();

        void showStudentCount(int count);

        void showMessages(List<TXWLMessageModel> messages);

        void appendMessages(List<TXWLMessageModel> messages, int position, boolean up, int size);

        void showError(long code, String message);

        void showErrorMessage(String message);

        void showToast(String message);

        void showSending();

        void showSendResult(TXWLMessageModel message, String path, int result);

        void showLoading();

        void hideLoading();

        void showEmpty();

        void clearInput();

        void showShareCard(ShareContent content);

        void showNotice(long teacherId, String text);

        void showWarning(long teacherId, String warning);

        void scrollToMessage(TXWLMessageModel message);

        void showMessageDeleted(TXWLMessageModel message);

        void updateMessage(TXWLMessageModel message);

        void markMessageSent(TXWLMessageModel message);

        void hideInviteCard();

        void markMessageFailed(TXWLMessageModel message);

        boolean isVisible();
    }

    /**
     * Requests the screen can make of its presenter. sendTextWithType adds an integer text type to
     * the plain sendText, and sendImage carries the file's url, name and pixel size.
     */
    public interface LessonLivePresenter extends BasePresenter2 {

        TXWLLessonModel getLesson();

        void startLive();

        void stopLive();

        void loadHistory();

        void sendText(String text);

        void sendTextWithType(String text, int textType);

        void sendImage(String fileUrl, String fileName, int width, int height);

        void deleteMessage(TXWLMessageModel message);

        void setMuted(boolean isMuted);

    }
}
