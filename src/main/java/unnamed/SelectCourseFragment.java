package unnamed;

/**
 * Course multi-choice of the "add courses to category" screen: the course list with check marks;
 * the chosen courses are read with getSelectedMap when saving.
 */
public class SelectCourseFragment extends CourseChoiceFragment {
}
