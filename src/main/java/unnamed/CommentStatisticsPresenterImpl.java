package unnamed;

public class CommentStatisticsPresenterImpl {
}
