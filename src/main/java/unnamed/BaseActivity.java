package unnamed;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {
}
