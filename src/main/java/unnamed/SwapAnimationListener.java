package unnamed;

public class SwapAnimationListener {
}
