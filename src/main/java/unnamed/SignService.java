package unnamed;

public class SignService {
}
