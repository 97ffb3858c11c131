/*
 * Wraps each LiveApi request for rooms, lessons, chat messages, blackboard, audience and event
 * reporting in a ResponseCallback. That callback turns the raw ApiResponse into the caller's
 * callback, and the method returns LiveApi's RequestHandle unchanged. The decoding goes through
 * helpers inherited from ServiceDataHelper: parseModel for a single model, parseModelList for a
 * list, and dispatchRawCallback when only the outcome is reported. The last argument to these
 * helpers is an extra value, such as a cursor id, lesson id or int, that is handed over with the
 * result. File uploads use a FileUploadManager fetched lazily from ApiRegistry, and moveToMusicDir
 * places a file in the app's Music storage directory.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.model.TXFileUploadModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLAudienceCountModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLAudienceListResultModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLBlackboardImageModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLInviteCardModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMediaModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRecallMessageListResultModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRoomModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLShareModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLSocketUrlModel;

import java.io.File;
import java.io.IOException;

public class LiveApiClient extends ServiceDataHelper {

    /**
     * Built once in the constructor; every request method in this class sends through it.
     */
    private LiveApi requestSender;
    /**
     * Stays null until the first upload, when uploadImage or uploadAudio fills it from
     * ApiRegistry.
     */
    private FileUploadManager uploader;
    /**
     * Application context; in this class only moveToMusicDir reads it, to locate storage.
     */
    private Context appContext;

    /**
     * AppContextHolder must already hold a context, because ctx is dereferenced here. LiveApi
     * receives ctx as is, while the stored field keeps ctx's application context.
     */
    public LiveApiClient() {
        Context ctx = AppContextHolder.getInstance().getAppContext();
        this.requestSender = new LiveApi(ctx);
        this.appContext = ctx.getApplicationContext();
    }

    /**
     * Sends LiveApi.createRoom and decodes the reply into a TXWLRoomModel, with no extra value.
     */
    public RequestHandle fetchRoom(Object tag, final ModelCallback<TXWLRoomModel> callback) {
        return this.requestSender.createRoom(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                parseModel(resp, TXWLRoomModel.class, callback, null);
            }
        });
    }

    /**
     * Sends updateRoom with the three strings and reports only the outcome. The value handed to
     * dispatchRawCallback with the response is lessonId, not roomNo or messageId.
     */
    public RequestHandle requestByCode(Object tag, final String roomNo, final String lessonId, final String messageId,
                                       final DataBackCallback callback) {
        return this.requestSender.updateRoom(tag, roomNo, lessonId, messageId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                dispatchRawCallback(resp, callback, lessonId);
            }
        });
    }

    /**
     * Same decoding as fetchRoom, but through LiveApi.getRoomDetail.
     */
    public RequestHandle fetchRoomDetail(Object tag, final ModelCallback<TXWLRoomModel> callback) {
        return this.requestSender.getRoomDetail(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                parseModel(resp, TXWLRoomModel.class, callback, null);
            }
        });
    }

    /**
     * The page size is fixed at 20, and lastId is both sent as a request argument and passed to
     * parseModelList with the list. For example, pageIndex 2 and lastId 857 become
     * listLessons(tag, roomId, 2, remark, 857, 20, ...).
     */
    public RequestHandle fetchLessonPage(Object tag, final long roomId, final int pageIndex, final String remark,
                                         final long lastId, final ListDataCallback<TXWLLessonModel> callback) {
        return this.requestSender.listLessons(tag, roomId, pageIndex, remark, lastId, 20, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                parseModelList(resp, TXWLLessonModel.class, callback, lastId);
            }
        });
    }

    /**
     * Fetches one lesson by id and decodes it as a TXWLLessonModel.
     */
    public RequestHandle fetchLesson(Object tag, final long lessonId, final ModelCallback<TXWLLessonModel> callback) {
        return this.requestSender.getLessonDetail(tag, lessonId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                parseModel(resp, TXWLLessonModel.class, callback, null);
            }
        });
    }

    /**
     * Forwards every lesson field to LiveApi.createLesson in the same order, then decodes the
     * lesson returned in the reply. Here duration is a String, while updateLesson takes it as a
     * long.
     */
    public RequestHandle createLesson(Object tag, final long roomId, final String subject, final String creationTime,
                                      final String duration, final long id, final long tmStart, final String remark,
                                      final ModelCallback<TXWLLessonModel> callback) {
        return this.requestSender.createLesson(tag, roomId, subject, creationTime, duration, id, tmStart, remark,
                new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse resp, RequestDumper ctx) {
                        parseModel(resp, TXWLLessonModel.class, callback, null);
                    }
                });
    }

    /**
     * Calls LiveApi.shareLesson and decodes the reply into a TXWLShareModel.
     */
    public RequestHandle fetchShareInfo(Object tag, final long lessonId, final ModelCallback<TXWLShareModel> callback) {
        return this.requestSender.shareLesson(tag, lessonId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                parseModel(resp, TXWLShareModel.class, callback, null);
            }
        });
    }

    /**
     * Passes roomId, roomNo and subject to LiveApi.updateLessonPassword and reports only success
     * or failure, with no extra value.
     */
    public RequestHandle updateLessonState(Object tag, final long roomId, final int roomNo,
                                          final String subject, final DataBackCallback callback) {
        return this.requestSender.updateLessonPassword(tag, roomId, roomNo, subject,
                new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse resp, RequestDumper ctx) {
                        dispatchRawCallback(resp, callback, null);
                    }
                });
    }

    /**
     * Calls LiveApi.updateLessonStatus with the lesson id and roomNo and reports only the outcome.
     */
    public RequestHandle queryLessonStatus(Object tag, final long lessonId, final int roomNo,
                                     final DataBackCallback callback) {
        return this.requestSender.updateLessonStatus(tag, lessonId, roomNo, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                dispatchRawCallback(resp, callback, null);
            }
        });
    }

    /**
     * Forwards the edited lesson fields unchanged, with duration as a long, and reports only the
     * outcome.
     */
    public RequestHandle updateLesson(Object tag, final long lessonId, final String subject, final long duration,
                                      final String note, final String id, final long tmStart,
                                      final DataBackCallback callback) {
        return this.requestSender.updateLesson(tag, lessonId, subject, duration, note, id, tmStart,
                new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse resp, RequestDumper ctx) {
                        dispatchRawCallback(resp, callback, null);
                    }
                });
    }

    /**
     * Maps to LiveApi.endLesson and is keyed by the room id.
     */
    public RequestHandle closeLesson(Object tag, final long roomId, final DataBackCallback callback) {
        return this.requestSender.endLesson(tag, roomId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                dispatchRawCallback(resp, callback, null);
            }
        });
    }

    /**
     * Maps to LiveApi.deleteLesson and is keyed by the lesson id. The outcome is reported the same
     * way as in closeLesson.
     */
    public RequestHandle endLesson(Object tag, final long lessonId, final DataBackCallback callback) {
        return this.requestSender.deleteLesson(tag, lessonId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                dispatchRawCallback(resp, callback, null);
            }
        });
    }

    /**
     * Calls LiveApi.getInviteInfo for one lesson and decodes a TXWLInviteCardModel.
     */
    public RequestHandle fetchInviteCard(Object tag, final long lessonId, final ModelCallback<TXWLInviteCardModel> callback) {
        return this.requestSender.getInviteInfo(tag, lessonId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                parseModel(resp, TXWLInviteCardModel.class, callback, null);
            }
        });
    }

    /**
     * t is not sent to the server. It only reaches parseModel as the extra value, next to the
     * decoded TXWLSocketUrlModel.
     */
    public RequestHandle fetchSocketUrl(Object tag, long lessonId, final ModelCallback<TXWLSocketUrlModel> callback, final int t) {
        return this.requestSender.getCcUrl(tag, lessonId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                parseModel(resp, TXWLSocketUrlModel.class, callback, t);
            }
        });
    }

    /**
     * pageStep is passed to listLatestMessages before page. For example, page 3 and pageStep 20
     * become listLatestMessages(tag, lessonId, 20, 3, ...). No extra value goes to the list
     * parser.
     */
    public RequestHandle fetchMessages(Object tag, long lessonId, int page, int pageStep, final ListDataCallback<TXWLMessageModel> callback) {
        return this.requestSender.listLatestMessages(tag, lessonId, pageStep, page, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                parseModelList(resp, TXWLMessageModel.class, callback, null);
            }
        });
    }

    /**
     * Sends sinceId, roomNo and limit plus a fixed 50, and hands sinceId to parseModelList with
     * the decoded messages.
     */
    public RequestHandle fetchMessagesSince(Object tag, long lessonId, final long sinceId, int roomNo, int limit,
                                            final ListDataCallback<TXWLMessageModel> callback) {
        return this.requestSender.getMessages(tag, lessonId, sinceId, roomNo, limit, 50, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                parseModelList(resp, TXWLMessageModel.class, callback, sinceId);
            }
        });
    }

    /**
     * Mirrors fetchMessagesSince but goes through getMessageHistory with beforeId, which is also
     * handed to parseModelList.
     */
    public RequestHandle fetchMessagesBefore(Object tag, long lessonId, final long beforeId, int roomNo,
                                             int limit, final ListDataCallback<TXWLMessageModel> callback) {
        return this.requestSender.getMessageHistory(tag, lessonId, beforeId, roomNo, limit, 50, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                parseModelList(resp, TXWLMessageModel.class, callback, beforeId);
            }
        });
    }

    /**
     * Sends the lesson id, the type and the serialized body from the message, with 0 as the fourth
     * argument, and decodes the message the server returns. Both message and message.messageBody
     * must be non-null.
     */
    public RequestHandle sendMessage(Object tag, TXWLMessageModel message, final ModelCallback<TXWLMessageModel> callback) {
        return this.requestSender.sendMessage(tag, message.lessonId, message.getType(), 0,
                message.messageBody.getBodyString(), new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse resp, RequestDumper ctx) {
                        parseModel(resp, TXWLMessageModel.class, callback, null);
                    }
                });
    }

    /**
     * Sends the same fields as sendMessage but with 1 as the fourth argument, and reports only the
     * outcome.
     */
    public RequestHandle sendMessageNoResult(Object tag, TXWLMessageModel message, final DataBackCallback callback) {
        return this.requestSender.sendMessage(tag, message.lessonId, message.getType(), 1,
                message.messageBody.getBodyString(), new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse resp, RequestDumper ctx) {
                        dispatchRawCallback(resp, callback, null);
                    }
                });
    }

    /**
     * Sends exactly what sendMessageNoResult sends, including the 1; only the reply handling
     * differs, since this method decodes a TXWLMessageModel.
     */
    public RequestHandle resendMessage(Object tag, TXWLMessageModel message, final ModelCallback<TXWLMessageModel> callback) {
        return this.requestSender.sendMessage(tag, message.lessonId, message.getType(), 1,
                message.messageBody.getBodyString(), new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse resp, RequestDumper ctx) {
                        parseModel(resp, TXWLMessageModel.class, callback, null);
                    }
                });
    }

    /**
     * Identifies the message by lesson id, area type, index and id, all read from the local model,
     * so the model must already carry index and id. Only the outcome is reported.
     */
    public RequestHandle recallMessage(Object tag, TXWLMessageModel message, final DataBackCallback callback) {
        return this.requestSender.recallMessage(tag, message.lessonId, message.getAreaType(), message.index, message.id,
                new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse resp, RequestDumper ctx) {
                        dispatchRawCallback(resp, callback, null);
                    }
                });
    }

    /**
     * Sends the given index and decodes a single TXWLRecallMessageListResultModel wrapper, which
     * is why parseModel is used rather than the list parser.
     */
    public RequestHandle fetchRecallMessages(Object tag, long lessonId, int index,
                                             final ModelCallback<TXWLRecallMessageListResultModel> callback) {
        return this.requestSender.getRecallIndexList(tag, lessonId, index, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                parseModel(resp, TXWLRecallMessageListResultModel.class, callback, null);
            }
        });
    }

    /**
     * Calls getBlackboardList and decodes a list of TXWLBlackboardImageModel with no extra value.
     */
    public RequestHandle fetchBlackboardImages(Object tag, long lessonId, final ListDataCallback<TXWLBlackboardImageModel> callback) {
        return this.requestSender.getBlackboardList(tag, lessonId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                parseModelList(resp, TXWLBlackboardImageModel.class, callback, null);
            }
        });
    }

    /**
     * Saves content through LiveApi.saveBlackboard and reports only the outcome.
     */
    public RequestHandle sendLessonNotice(Object tag, long lessonId, String content, final DataBackCallback callback) {
        return this.requestSender.saveBlackboard(tag, lessonId, content, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                dispatchRawCallback(resp, callback, null);
            }
        });
    }

    /**
     * The page size is fixed at 20. offsetId is sent as a request argument and also handed to
     * parseModel with the TXWLAudienceListResultModel wrapper.
     */
    public RequestHandle fetchAudienceList(Object tag, long lessonId, int status, final long offsetId,
                                           final ModelCallback<TXWLAudienceListResultModel> callback) {
        return this.requestSender.getAudienceList(tag, lessonId, status, offsetId, 20, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                parseModel(resp, TXWLAudienceListResultModel.class, callback, offsetId);
            }
        });
    }

    /**
     * Calls getAudienceCount and decodes the reply into a TXWLAudienceCountModel.
     */
    public RequestHandle fetchAudienceCount(Object tag, long lessonId, final ModelCallback<TXWLAudienceCountModel> callback) {
        return this.requestSender.getAudienceCount(tag, lessonId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                parseModel(resp, TXWLAudienceCountModel.class, callback, null);
            }
        });
    }

    /**
     * Calls LiveApi.transAudienceToClue with the token and reports only the outcome.
     */
    public RequestHandle requestByToken(Object tag, String token, final DataBackCallback callback) {
        return this.requestSender.transAudienceToClue(tag, token, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                dispatchRawCallback(resp, callback, null);
            }
        });
    }

    /**
     * Calls LiveApi.transAudienceToStudent with the token and flag. flag only goes into the
     * request and is not passed to dispatchRawCallback.
     */
    public RequestHandle requestByTokenAndType(Object tag, String token, final int flag, final DataBackCallback
            callback) {
        return this.requestSender.transAudienceToStudent(tag, token, flag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                dispatchRawCallback(resp, callback, null);
            }
        });
    }

    /**
     * Calls LiveApi.updateStudentStatus with the lesson, the string id and the type, and reports
     * only the outcome.
     */
    public RequestHandle requestByIdAndType(Object tag, long lessonId, String id, int type, final DataBackCallback callback) {
        return this.requestSender.updateStudentStatus(tag, lessonId, id, type, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                dispatchRawCallback(resp, callback, null);
            }
        });
    }

    /**
     * Calls LiveApi.reportEvent with the type and lesson id and reports only the outcome.
     */
    public RequestHandle requestByTypeAndId(Object tag, int type, long lessonId, final DataBackCallback callback) {
        return this.requestSender.reportEvent(tag, type, lessonId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper ctx) {
                dispatchRawCallback(resp, callback, null);
            }
        });
    }

    /**
     * Fetches the uploader on first use and passes null for the params and the trailing argument.
     * On success it copies fileId and fileUrl into a new TXWLMediaModel and still forwards err
     * with it, so callers should check err. On error it converts the ApiError2 with
     * ApiError.fromResult and reports a null model.
     */
    public void uploadImage(Object tag, String filePath, final ModelCallback<TXWLMediaModel> callback) {
        if (this.uploader == null) {
            this.uploader = ApiRegistry.getInstance().getSecondaryApi();
        }
        this.uploader.uploadImageWithParams(tag, null, filePath, new ServiceCallback<TXFileUploadModel>() {
            @Override
            public void onSuccess(ApiError err, TXFileUploadModel model, Object ctx) {
                TXWLMediaModel media = new TXWLMediaModel();
                media.id = model.fileId;
                media.url = model.fileUrl;
                callback.onModelResult(err, media, null);
            }

            @Override
            public void onError(ApiError2 err, Object ctx) {
                callback.onModelResult(ApiError.fromResult(err), null, null);
            }
        }, null);
    }

    /**
     * Follows the same flow as uploadImage but goes through uploadAudioWithParams. The result is
     * mapped into the same TXWLMediaModel with id and url.
     */
    public void uploadAudio(Object tag, String filePath, final ModelCallback<TXWLMediaModel> callback) {
        if (this.uploader == null) {
            this.uploader = ApiRegistry.getInstance().getSecondaryApi();
        }
        this.uploader.uploadAudioWithParams(tag, null, filePath, new ServiceCallback<TXFileUploadModel>() {
            @Override
            public void onSuccess(ApiError err, TXFileUploadModel model, Object ctx) {
                TXWLMediaModel media = new TXWLMediaModel();
                media.id = model.fileId;
                media.url = model.fileUrl;
                callback.onModelResult(err, media, null);
            }

            @Override
            public void onError(ApiError2 err, Object ctx) {
                callback.onModelResult(ApiError.fromResult(err), null, null);
            }
        }, null);
    }

    /**
     * Returns null when StorageUtils finds no Music directory. Otherwise it returns a File in that
     * directory, or the original source File if renaming it fails.
     */
    public File moveToMusicDir(String sourceFile, String targetFile) {
        File file;
        File targetDir = StorageUtils.getStorageDir(this.appContext, "Music");
        if (targetDir == null) {
            file = null;
        } else {
            file = new File(sourceFile);
            // The name is the text between the last '/' and the last '.', so the extension is
            // dropped: "/a/b/song.mp3" gives "song". With no '/', the start index becomes 0. With
            // no '.', or a '.' before the last '/', substring throws.
            String actualName = targetFile.substring(targetFile.lastIndexOf("/")+1, targetFile.lastIndexOf("."));
            if (file.exists()) {
                File moved = new File(targetDir, actualName);
                // renameTo returns false rather than throwing when the move fails. In that case
                // file still points at the source path.
                if (file.renameTo(moved)) {
                    file = moved;
                }
            } else {
                // The source is missing, so the method makes sure an empty file with the derived
                // name exists in the Music directory. An IOException is only printed.
                File target = new File(targetDir, actualName);
                if (!target.exists()) {
                    try {
                        target.getParentFile().mkdirs();
                        target.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        file.deleteOnExit();
                    }
                }
                // The target is returned even if creating it failed, so callers cannot assume it
                // exists.
                file = target;
            }
        }
        return file;
    }

}
