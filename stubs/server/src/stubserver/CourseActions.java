package stubserver;

/** course.php: courses, orders and mothers' activities. */
class CourseActions {

	CourseActions(StubServer s) {
	}
}
