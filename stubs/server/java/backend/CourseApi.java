package backend;

/** Backend replacement, urls of courses. */
class CourseApi {

    static void register(Backend b) {
    }
}
