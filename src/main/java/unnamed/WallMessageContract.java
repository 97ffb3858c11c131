/*
 * Declares the view and presenter for a lesson's message list: loading pages, sending, pushing a
 * message into the list, marking messages as on the wall, and allowing or forbidding a student to
 * speak. Each operation has its own error callback on the view, and both load callbacks carry the
 * load type.
 */
package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;

import java.util.List;

public class WallMessageContract {

    public interface WallMessageView extends Presenter<WallMessagePresenter> {

        void showError(String message);

        void showOperationError(long code, String message);

        /**
         * loadType carries the same value showMessages would have received for that load.
         */
        void showLoadError(long code, String message, int loadType);

        void showAllowError(long code, String message);

        void showForbidError(long code, String message);

        void showAllowedName(String name);

        void showMessages(List<TXWLMessageModel> messages, int loadType);

        void showLoading();

        void hideLoading();

        void showAllowLoading();

        void showForbidLoading();

        void addMessage(TXWLMessageModel message);

        void updateMessage(TXWLMessageModel message);

        void onMessageSent(TXWLMessageModel message);

        void onForbidden();

        /**
         * The presenter reads this list to match pushed message ids and to update student status,
         * so it should return the messages being shown.
         */
        List<TXWLMessageModel> getMessages();
    }

    public interface WallMessagePresenter extends BasePresenter2 {

        /**
         * A null argument asks for the first page; otherwise its index anchors the older page.
         */
        void loadMessages(TXWLMessageModel newest);

        void sendMessage(String content);

        void pushMessage(TXWLMessageModel message);

        void addToWall(TXWLMessageModel message);

        void allowStudentSpeak(TXWLMessageModel message);

        void forbidStudentSpeak(TXWLMessageModel message);
    }
}
