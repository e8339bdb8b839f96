package s.d.manager.views;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;

import org.junit.Test;

import s.d.manager.TestSupport;

public class MessagesTest {

	/**
	 * Every label of the views comes from a Messages field: each needs its text in English and in
	 * Russian, the language the program starts in.
	 */
	@Test
	public void everyMessageIsTranslatedInBothLanguages() throws Exception {
		Messages english = TestSupport.messages("");
		Messages russian = TestSupport.messages("_ru");
		for (Field field : Messages.class.getFields()) {
			assertNotNull(field.getName(), field.get(english));
			assertNotNull(field.getName(), field.get(russian));
		}
		assertNotEquals(english.UpsStatusGroup, russian.UpsStatusGroup);
	}
}
