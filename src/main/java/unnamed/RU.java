/*
 * Russian bundle: load puts the Russian labels under the same keys as EN, and screens show them
 * when this language is chosen in settings. A key missing here would fail the test that checks
 * every English key is present.
 */
package unnamed;

/**
 * Russian strings
 */
public final class RU extends StringBundle {

	public final void load() {
		put("append", "Добавить");
		put("back", "Назад");
		put("call", "Позвонить");
		put("cancel", "Отмена");
		put("delete", "Удалить");
		put("edit", "Изменить");
		put("error", "Ошибка");
		// Lower case, as in EN, since it follows a contact name in the send report.
		put("failed", "не отправлено");
		put("file", "Из файла");
		put("import", "Импорт");
		put("incorrect_number", "неверный номер");
		put("login", "Логин");
		put("mess_dotdot", "Сообщение:");
		put("mess_sent", "Сообщение отправлено");
		put("new", "Новый");
		put("no_login", "Нет такого логина");
		put("no_login_reg", "Логин не зарегистрирован");
		put("not_suuported", "Не поддерживается");
		put("parts", "частей");
		put("pass", "Пароль");
		put("replace", "Заменить");
		put("send", "Отправить");
		put("sort", "Сортировать");
		put("stored", "Сохранено");
		put("stored_long", "Контакты сохранены");
		// The trailing space is kept, as in EN.
		put("unexpected", "Неожиданный ответ: ");
		put("unknown", "неизвестно");
		put("wait", "Подождите...");
		put("wrong_pass", "Неверный пароль");
		put("sms", "SMS");
		put("message", "Сообщение");
		put("contacts", "Контакты");
		put("contact", "Контакт");
		put("settings", "Настройки");
		put("exit", "Выход");
		// Labels for ContactEditor's KEYS, in the same order.
		put("name", "Имя");
		put("addr", "Адрес");
		put("oper", "Оператор");
		put("backaddr", "Обратный адрес");
		put("len1", "Длина первой части");
		put("len2", "Длина следующих частей");
		put("encod", "Кодировка");
		put("translit", "Транслит");
		put("break", "Разбивать на части");
		put("save", "Сохранить");
		put("language", "Язык");
		put("newpass", "Новый пароль");
		put("change", "Сменить пароль");
		put("pass_changed", "Пароль изменён");
		// Shown when a ServerRequest cannot reach the server.
		put("no_connection", "Нет связи с сервером");
	}
}
