/*
 * Ukrainian bundle: the same keys as EN with Ukrainian labels, and each English key must be
 * present here too. The test selects it as language index 1 in settings and expects
 * "Назад,Новий,Імпорт,З файлу," on the contacts list.
 */
package unnamed;

/**
 * Ukrainian strings
 */
public final class UA extends StringBundle {

	public final void load() {
		put("append", "Додати");
		put("back", "Назад");
		put("call", "Зателефонувати");
		put("cancel", "Скасувати");
		put("delete", "Видалити");
		put("edit", "Змінити");
		put("error", "Помилка");
		// Lower case because the send report puts it after a contact name.
		put("failed", "не надіслано");
		put("file", "З файлу");
		put("import", "Імпорт");
		put("incorrect_number", "невірний номер");
		put("login", "Логін");
		put("mess_dotdot", "Повідомлення:");
		put("mess_sent", "Повідомлення надіслано");
		put("new", "Новий");
		put("no_login", "Немає такого логіна");
		put("no_login_reg", "Логін не зареєстровано");
		put("not_suuported", "Не підтримується");
		put("parts", "частин");
		put("pass", "Пароль");
		put("replace", "Замінити");
		put("send", "Надіслати");
		put("sort", "Сортувати");
		put("stored", "Збережено");
		put("stored_long", "Контакти збережено");
		// The trailing space matches EN and RU.
		put("unexpected", "Несподівана відповідь: ");
		put("unknown", "невідомо");
		put("wait", "Зачекайте...");
		put("wrong_pass", "Невірний пароль");
		put("sms", "SMS");
		put("message", "Повідомлення");
		put("contacts", "Контакти");
		put("contact", "Контакт");
		put("settings", "Налаштування");
		put("exit", "Вихід");
		// ContactEditor field labels in KEYS order; the apostrophe needs no escape inside a Java
		// string.
		put("name", "Ім'я");
		put("addr", "Адреса");
		put("oper", "Оператор");
		put("backaddr", "Зворотна адреса");
		put("len1", "Довжина першої частини");
		put("len2", "Довжина наступних частин");
		put("encod", "Кодування");
		put("translit", "Трансліт");
		put("break", "Розбивати на частини");
		put("save", "Зберегти");
		put("language", "Мова");
		put("newpass", "Новий пароль");
		put("change", "Змінити пароль");
		put("pass_changed", "Пароль змінено");
		// Message shown when a ServerRequest cannot reach the server.
		put("no_connection", "Немає зв'язку з сервером");
	}
}
