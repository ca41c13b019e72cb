package unnamed;

/** The base of the SDK's report beans: a subclass's annotated fields are what its report sends (AnnotatedFieldFilter). */
public class BaseResponse {
}
